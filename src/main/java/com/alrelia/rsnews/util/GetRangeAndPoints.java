/*
 * Wraps geometry text into a GeoJSON Feature string and extracts four corner points from a
 * geometry's "coordinates" array. Both methods log and return an empty result, "" or null, when
 * given null or empty input. On a JSONException, getRangePoints also returns null.
 */
package com.alrelia.rsnews.util;

import android.util.Log;

import com.alrelia.rsnews.entity.LonLatPoint;
import com.alrelia.rsnews.entity.RangePoints;

import org.json.JSONException;
import org.json.JSONObject;

/** 解析范围和获取四个角的坐标点*/
public class GetRangeAndPoints {

	private static String TAG = "GetRangeAndPoints";
	
	/** 获取geojson格式的范围字符串*/
	public static String getRange(String str){
		String result = "";
		
		if (str != null && !str.equals("")) {
			result = "{\"type\": \"Feature\",\"geometry\": " + str + "}";
		}else {
			Log.e(TAG, "传入的range为空");
		}
		
		return result;
	}
	
	/** 获取范围的四个坐标点*/
	public static RangePoints getRangePoints(String str) {
		RangePoints rangePoints = null;
		
		if (str != null && !str.equals("")) {
			try {
				JSONObject root = new JSONObject(str);
				String coordinates = root.getString("coordinates");
				// Removing every bracket flattens nested arrays into one comma list. For example,
				// [[[1,2],[3,4],[5,6],[7,8],[1,2]]] becomes "1,2,3,4,5,6,7,8,1,2". Only the first
				// eight numbers are read, as lon/lat pairs in the order left-up, left-low,
				// right-low, right-up.
				coordinates = coordinates.replace("[", "").replace("]", "");
				String[] strs = coordinates.split(",");
				
				rangePoints = new RangePoints();
				
				LonLatPoint leftUp = new LonLatPoint();
				LonLatPoint leftLow = new LonLatPoint();
				LonLatPoint rightLow = new LonLatPoint();
				LonLatPoint rightUp = new LonLatPoint();
				
				// Fewer than eight numbers throws ArrayIndexOutOfBoundsException and non-numeric
				// text throws NumberFormatException. Neither is caught here, unlike a
				// JSONException, which leaves the result null.
				leftUp.lon = Double.parseDouble(strs[0]);
				leftUp.lat = Double.parseDouble(strs[1]);
				leftLow.lon = Double.parseDouble(strs[2]);
				leftLow.lat = Double.parseDouble(strs[3]);
				rightLow.lon = Double.parseDouble(strs[4]);
				rightLow.lat = Double.parseDouble(strs[5]);
				rightUp.lon = Double.parseDouble(strs[6]);
				rightUp.lat = Double.parseDouble(strs[7]);
				
				rangePoints.setLeftUp(leftUp);
				rangePoints.setLeftLow(leftLow);
				rangePoints.setRightLow(rightLow);
				rangePoints.setRightUp(rightUp);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else {
			Log.e(TAG, "传入的range为空");
		}
		
		return rangePoints;
	}
}
