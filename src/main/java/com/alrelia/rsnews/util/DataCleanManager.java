package com.alrelia.rsnews.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** 缓存大小工具类*/
public class DataCleanManager {

	/**
	 * Size of everything under the folder as readable text, e.g. "0.0B", "12.5KB" or "1.2MB". A
	 * folder that cannot be listed throws.
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		// listFiles() gives null for an unreadable folder, and also for a plain file passed in.
		if (fileList == null) {
			throw new IOException("cannot list " + file);
		}
		for (File f : fileList) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/**
	 * Each unit is 1024 of the one below; 1536 bytes gives "1.5KB".
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return format(size) + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return format(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return format(megaByte) + "MB";
		}
		return format(gigaByte) + "GB";
	}

	private static String format(double value) {
		// Locale.US keeps the dot as decimal separator whatever the device language.
		return String.format(Locale.US, "%.1f", value);
	}
}
