/*
 * Holds fixed paths under the external storage root, creates the app's folder tree when storage is
 * mounted, and reports free and total space in megabytes. All paths are computed once, when the
 * class loads. Sizes are block count times block size divided by 1024 twice, so 1,000,000 blocks
 * of 4096 bytes report 3906 MB. The Context constructor only logs the storage volume paths it
 * finds through reflection.
 */
package com.alrelia.rsnews.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/** sd卡操作工具类*/
public class SDCardUtil {
	private static String Tag = "SDCard";
	
	/**
	 * Read once when the class loads; isExistSDCard reads the state anew at each call.
	 */
	private static String sdStatus = Environment.getExternalStorageState();
	
	// 获取系统Sd路径   
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
	
	// rsbook路径
	public static final String APP_PATH = SDCARD_PATH + "/" + "rsbook/";
	// 头路径
	public static final String HEADER_PATH = SDCARD_PATH + "/" + "rsbook_header.jpeg";
	
	/**
	 * Each folder path ends in a slash, so file names can be appended directly.
	 */
	public static final String MEDIA_PATH = APP_PATH + "media/";
	public static final String PUBLISH_PATH = APP_PATH + "info/";
	public static final String CRASH_PATH = APP_PATH + "crash/";
	
	/** 截取照片保存的路径*/
	public static final String CAPTURE_PATH = SDCARD_PATH + "/rsbook.jpg";
	
	
	/**
	 * 创建app中的文件夹
	 */
	public static void sdFolderInit() {
		// 判断SD卡是否存在
		if (isExistSDCard()) {
			// Nothing is created when storage is not mounted, and the only signal is the log from
			// isExistSDCard. APP_PATH is listed before its subfolders.
			FileUtil.createFolder(APP_PATH);
			FileUtil.createFolder(MEDIA_PATH);
			FileUtil.createFolder(PUBLISH_PATH);
			FileUtil.createFolder(CRASH_PATH);
		}
	}
	
	
	/** 判断SD卡是否存在 */
	public static boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
            return true;   
        }else{    
            Log.e(Tag, "SD card is not avaiable/writeable right now.");    
            return false;   
        }
	}
	
	public SDCardUtil() {
		
	}
	
	public SDCardUtil(Context ctx) {
		StorageManager sm =  (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
		String[] paths;
		try {
			// getVolumePaths is not part of the public StorageManager API, so it is looked up by
			// reflection. If it is missing, NoSuchMethodException is printed and the constructor
			// completes normally.
			paths = (String[]) sm.getClass().getMethod("getVolumePaths")
			.invoke(sm);
			for (int i = 0; i < paths.length; i++) {
				Log.v(Tag, paths[i]);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
	}
	
	/** 
	 * 获取SD卡剩余空间大小   
	 * @return 以M为单位返回信息
	 */  
	public static long getSDFreeSize(){
		//取得sdcard文件路径   
		StatFs statFs = new StatFs(SDCARD_PATH);
		//获取单个数据块的大小(Byte)   
		long blockSize = statFs.getBlockSize();
		//空闲的数据块的数量   
		long freeBlocks = statFs.getAvailableBlocks();
		//返回SD卡空闲大小   
		return (freeBlocks*blockSize)/1024 /1024; //单位MB   
	}
	
	/** 
	 * 获取SD卡总空间大小   
	 * @return 以M为单位返回信息
	 */   
	public static long getSDAllSize(){
		//取得sdcard文件路径   
		StatFs statFs = new StatFs(SDCARD_PATH);
		//获取单个数据块的大小(Byte)   
		long blockSize = statFs.getBlockSize();
		//获取所有数据块数   
		long allBlocks = statFs.getBlockCount();
		//返回SD卡大小   
		return (allBlocks*blockSize)/1024/1024; //单位MB   
	}
}
