package com.alrelia.rsnews.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** 图片转换工具类*/
public class ImageUtils {

	/** Bitmap转为PNG字节数组 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
