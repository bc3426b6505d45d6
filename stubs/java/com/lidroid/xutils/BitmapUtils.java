// Stand-in for xUtils 2's BitmapUtils: display hands the URI to the app's image loader (set up by MyApplication).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
