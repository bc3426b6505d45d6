package com.alrelia.rsnews.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片缩小工具类*/
public class ImageBig {

	/**
	 * Decodes the picture at path scaled down (by powers of two) to fit w x h, writes it as a JPEG
	 * into the app's folder (FileCache) under a new name each time (an ImageView given the same
	 * Uri again keeps its old picture) and returns that file's path; null when the picture
	 * cannot be decoded or written.
	 */
	public static String scalePicture(Context context, String path, int w, int h) {
		Bitmap bitmap = decode(path, w, h);
		if (bitmap == null) {
			return null;
		}
		// A name from the current time, so each call writes a new file.
		File out = new File(new FileCache(context).getImageCacheDir(), "avatar_small_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.getAbsolutePath();
	}

	/**
	 * Decodes the picture at path scaled down to fit 800 x 800; null when it cannot be decoded.
	 */
	public static Bitmap getimage(String path) {
		return decode(path, 800, 800);
	}

	private static Bitmap decode(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds only: no pixels are decoded, just outWidth and outHeight, which are -1 when the
		// file cannot be read.
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// w and h must be positive. Integer division halves the size until it fits: 3000 x 2000
		// into 800 x 800 gives 1500 x 1000 at 2, then 750 x 500 at 4.
		while (opts.outWidth / sampleSize > w || opts.outHeight / sampleSize > h) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		// A failed bounds read leaves sampleSize at 1, and this decode then returns null.
		return BitmapFactory.decodeFile(path, opts);
	}
}
