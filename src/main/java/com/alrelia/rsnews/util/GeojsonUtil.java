package com.alrelia.rsnews.util;

import android.content.Context;
import android.util.Log;

import com.alrelia.rsnews.entity.DataUpdateInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/** geojson工具类   */
public class GeojsonUtil {
	
	private static final String left = "{\"type\":\"Feature\",\"geometry\":";
	private static final String right = "}";
	/** 输出单个数据的geojson格式字符串*/
	public static String toGeojson(String str) {
		// Plain concatenation with no validation; a null argument becomes the text "null" inside
		// the object.
		str = left + str + right;
		return str;
	}
	
	/** 输出文件中所有数据的geojson字符串*/
	public static String toGeojsons(List<DataUpdateInfo> list) {
		String result = "";
		
		String left = "{\"type\": \"FeatureCollection\", \"features\":[ ";
		String right = "]}";
		result += left;
		
		
		for (int i = 0; i < list.size(); i++) {
			result += list.get(i).getRange() + ",";
		}
		
		// 去掉最后一个要素后的逗号
		if (!list.isEmpty()) {
			// lastIndexOf finds the comma appended after the final item, so commas inside range
			// text are untouched. An empty list skips this step and yields the collection with an
			// empty features array.
			result = result.substring(0, result.lastIndexOf(","));
		}
		result += right;
		
		Log.e("TAG", "str == " + result);
		
		return result;
	}
	
	/** 清空文件内容*/
	public static void clearFileContext(String fileName){
		// The file is recreated empty by deleting and then creating it. An IOException is printed
		// and swallowed, so callers cannot tell whether this succeeded.
		File dstFile = new File(fileName);
		try{
			if (!dstFile.exists()) {
				dstFile.createNewFile();
			}else {
				FileUtil.deleteFile(fileName);
				dstFile.createNewFile();
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 保存数据*/
	public static void savaData(String fileName, String content, Context mContext) throws IOException{
		BufferedOutputStream fileOut = null;
		try {
			// MODE_PRIVATE replaces any existing file. getBytes() uses the platform default
			// charset, which is UTF-8 on Android. Open and write errors are only printed, while an
			// error from close propagates.
			fileOut  = new BufferedOutputStream(mContext.openFileOutput(fileName, Context.MODE_PRIVATE));
			fileOut.write(content.getBytes());
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}
	
	/** 获取Geojson文件地址*/
	public static String getGeojsonURL(String geojsonFileName, Context mContext){
		String geojsonFileUrl = "";
		
		//将范围保存到手机目录下(data/data/PACKAGE_NAME/files)
		String dir = mContext.getFilesDir().getPath();
		// This points at the same directory where openFileOutput writes in savaData.
		geojsonFileUrl = "file://" + dir + File.separator + geojsonFileName;
		
		return geojsonFileUrl;
	}
}
