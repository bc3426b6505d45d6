// Stand-in for xUtils 2's ViewUtils: the app's classes carry no injection annotations, so inject has nothing to do.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

	/**
	 * Empty in this stub, unlike xUtils, which fills the activity's annotated view fields.
	 */
	public static void inject(Activity activity) {
	}
}
