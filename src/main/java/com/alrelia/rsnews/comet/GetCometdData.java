/*
 * Turns JSON subscription data into value objects. getCometdData walks a "list" of subscriptions,
 * each holding its own nested "list" of image records. getSubScriptImgVoData parses JSON array
 * text of image records, and also derives center coordinates and a full thumbnail path. Each call
 * builds a fresh list and the two methods share only the log tag. A JSONException is logged and
 * swallowed, so the caller gets whatever entries were finished before the failure.
 */
package com.alrelia.rsnews.comet;

import android.util.Log;

import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.alrelia.rsnews.model.newSubScriptVo;
import com.alrelia.rsnews.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCometdData {
	
	private static String TAG = "GetCometdData"; 
	
	/**
	 * getString and getJSONArray throw when a key is missing. The subscription being built at that
	 * point is never added, so if the third entry lacks "subsid" the caller gets a list of two.
	 */
	public static List<newSubScriptVo> getCometdData(JSONObject json) {
		List<newSubScriptVo> subIdList = new ArrayList<newSubScriptVo>();
		
		try {
			JSONArray idList = json.getJSONArray("list");
			for (int i = 0; i < idList.length(); i++) {
				JSONObject obj = idList.getJSONObject(i);
				newSubScriptVo subScriptVo = new newSubScriptVo();
				subScriptVo.setAllnumbers(obj.getString("allnumbers"));
				
				// An empty "coverage" string falls back to "10%", so the stored coverage is never
				// empty.
				if (obj.getString("coverage") != null && !obj.getString("coverage").equals("")) {
					subScriptVo.setCoverage(obj.getString("coverage"));
				} else {
					subScriptVo.setCoverage("10%");
				}
				
				subScriptVo.setSubsId(obj.getString("subsid"));
				subScriptVo.setUpdatedata(obj.getString("updatedata"));
				
				List<newSubScriptImgVo> dataList = new ArrayList<newSubScriptImgVo>();
	    		JSONArray dlist = obj.getJSONArray("list");
	    		for (int j = 0; j < dlist.length(); j++) {
	    			JSONObject imgJson = dlist.getJSONObject(j);
	    			newSubScriptImgVo imgVo = new newSubScriptImgVo();
	    			imgVo.setCategory_id(imgJson.getString("category_id"));
	    			imgVo.setImage_center_point(imgJson.getString("image_center_point"));
	    			imgVo.setImage_city(imgJson.getString("image_city"));
	    			imgVo.setImage_id(imgJson.getString("image_id"));
	    			imgVo.setImage_product_level(imgJson.getString("image_product_level"));
	    			imgVo.setImage_province(imgJson.getString("image_province"));
	    			imgVo.setImage_resolution(imgJson.getString("image_resolution"));
	    			imgVo.setImage_satellite(imgJson.getString("image_satellite"));
	    			imgVo.setImage_spectrum_type(imgJson.getString("image_spectrum_type"));
	    			imgVo.setImage_spectrum_type_display(imgJson.getString("image_spectrum_type_display"));
	    			imgVo.setImage_take_time(imgJson.getString("image_take_time"));
	    			imgVo.setName(imgJson.getString("name"));
	    			imgVo.setRange(imgJson.getString("range"));
	    			imgVo.setThumbnail_path(imgJson.getString("thumbnail_path"));
	    			dataList.add(imgVo);
	    		}
	    		
	    		subScriptVo.setList(dataList);
				subIdList.add(subScriptVo);
			}
			return subIdList;
		} catch (JSONException e) {
			Log.i(TAG, "解析异常");
			e.printStackTrace();
		}
		
		return subIdList;
	}
	
	/**
	 * A JSONException, including one thrown by the JSONArray constructor on malformed text, is
	 * swallowed here, and the entries finished before it are still returned.
	 */
	public static List<newSubScriptImgVo> getSubScriptImgVoData(String json) {
		List<newSubScriptImgVo> dataList = new ArrayList<newSubScriptImgVo>();
		
		try {
    		JSONArray dlist = new JSONArray(json);
    		for (int j = 0; j < dlist.length(); j++) {
    			JSONObject imgJson = dlist.getJSONObject(j);
    			newSubScriptImgVo imgVo = new newSubScriptImgVo();
    			imgVo.setCategory_id(imgJson.getString("category_id"));
    			imgVo.setImage_center_point(imgJson.getString("image_center_point"));
    			
    			// The coordinates are cut out by position. For "[120.5,31.2]", the first substring
    			// runs from index 1 up to the comma, giving 120.5, and the second runs from after
    			// the comma to one before the end, giving 31.2. The text therefore needs one
    			// wrapping character on each side and a comma. Exceptions from substring or
    			// parseDouble are not JSONExceptions, so they reach the caller.
    			String point = JsonUtil.getJsonString(
    					imgVo.getImage_center_point(), "coordinates");
    			imgVo.setCenter_longitude(Double.parseDouble(point.substring(
    					1, point.indexOf(","))));
    			imgVo.setCenter_latitude(Double.parseDouble(point.substring(
    					point.indexOf(",") + 1, point.length() - 1)));
    			
    			imgVo.setImage_city(imgJson.getString("image_city"));
    			imgVo.setImage_id(imgJson.getString("image_id"));
    			imgVo.setImage_product_level(imgJson.getString("image_product_level"));
    			imgVo.setImage_province(imgJson.getString("image_province"));
    			imgVo.setImage_resolution(imgJson.getString("image_resolution"));
    			imgVo.setImage_satellite(imgJson.getString("image_satellite"));
    			imgVo.setImage_spectrum_type(imgJson.getString("image_spectrum_type"));
    			imgVo.setImage_spectrum_type_display(imgJson.getString("image_spectrum_type_display"));
    			imgVo.setImage_take_time(imgJson.getString("image_take_time"));
    			imgVo.setName(imgJson.getString("name"));
    			imgVo.setRange(imgJson.getString("range"));
    			// Wraps the raw "thumbnail_path" in a fixed prefix and an "_800_800.jpg" suffix,
    			// while getCometdData stores the raw value.
    			imgVo.setThumbnail_path("http://images.example/image/"
    					+ imgJson.getString("thumbnail_path") + "_800_800.jpg");   			
    			dataList.add(imgVo);
    		}
		} catch (JSONException e) {
			Log.i(TAG, "解析异常");
			e.printStackTrace();
		}
		
		return dataList;
	}	
}
