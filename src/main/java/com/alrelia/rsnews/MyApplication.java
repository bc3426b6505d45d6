package com.alrelia.rsnews;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps itself for getInstance(), the screen size, and sets up the image loader.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public int width;
	public int hight;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Set only here, so width and hight keep the display size from start-up, in pixels.
		width = dm.widthPixels;
		hight = dm.heightPixels;
		// The loader is a process-wide singleton; a new application instance takes it over.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}
