package com.alrelia.rsnews.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** 拍照、从图库选择图片*/
public class PickPhoto {

	/** onActivityResult request code of a gallery pick */
	public static final int PICK_PHOTO = 3021;
	/** onActivityResult request code of a camera shot */
	public static final int TAKE_PHOTO = 3022;

	/**
	 * Opens the camera, which saves the shot to path.
	 */
	public static void takePhoto(Activity activity, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the picture to this file, and the result intent may
		// carry no data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * Opens the gallery to pick an image.
	 */
	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent();
		intent.setType("image/*");
		// The result carries a content Uri of the chosen image, not a file path.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, PICK_PHOTO);
	}
}
