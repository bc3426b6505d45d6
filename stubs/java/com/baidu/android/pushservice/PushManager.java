// Stand-in for the push SDK's PushManager: keeps whether push work is on and the api key it was started with.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean working;
	private static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		working = true;
	}

	public static void resumeWork(Context context) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushEnabled(Context context) {
		return working;
	}
}
