package com.alrelia.rsnews.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage ("rsnews"), where the avatar pictures and HeadPhoto.jpg
 * are kept.
 */
public class FileCache {

	/**
	 * Set again by each constructor, so it follows the external storage directory in use.
	 */
	public static String DIR = Environment.getExternalStorageDirectory() + "/rsnews";

	private File cacheDir;

	/**
	 * Creates the folder when it is missing.
	 */
	public FileCache(Context context) {
		// Creates parent folders too.
		DIR = Environment.getExternalStorageDirectory() + "/rsnews";
		cacheDir = new File(DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getImageCacheDir() {
		return cacheDir;
	}

	/**
	 * Deletes the files in the folder.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		// null when the folder is missing or cannot be read.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Only files go; delete() leaves a folder that is not empty.
			f.delete();
		}
	}
}
