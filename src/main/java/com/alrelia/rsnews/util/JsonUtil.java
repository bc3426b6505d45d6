/*
 * Reads one top-level value of a JSON object as a string. It returns "" when the text or key is
 * null or empty, the text is not a JSON object, or the key is missing.
 */
package com.alrelia.rsnews.util;

import org.json.JSONException;
import org.json.JSONObject;

/** json解析工具类*/
public class JsonUtil {
	
	/** 获取key对应的字符串*/
	public static String getJsonString(String jsonStr, String itemKey){
		String item = "";
		JSONObject jsonObject = null;
		
		if (jsonStr != null && !jsonStr.equals("") && itemKey != null && !itemKey.equals("")) {
			try {
				jsonObject = new JSONObject(jsonStr);
				// getString converts non-string values to text, so {"n":5} with key "n" yields
				// "5".
				item = jsonObject.getString(itemKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	
}
