package com.alrelia.rsnews.util;

import java.io.File;

/** 文件操作工具类*/
public class FileUtil {

	/** 创建文件夹(连同上级文件夹) */
	public static void createFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/** 删除文件 */
	public static void deleteFile(String path) {
		// A missing file or non-empty folder is left as it is, and the result is not reported.
		new File(path).delete();
	}
}
