/*
 * Lazily created singleton that reports whether a mobile or Wi-Fi network is connected.
 * getInstance overwrites the static context on every call, so checkNetworkInfo uses the context
 * passed most recently and requires getInstance to have been called first.
 */
package com.alrelia.rsnews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** 网络工具类*/
public class NetStatusUtil {
	
	private static NetStatusUtil instance;
	private static Context mContext;
	
	public static NetStatusUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new NetStatusUtil();
		}
		mContext = ctx;
		return instance;
	}

	/**
	 * 判断是否有网络连接
	 * @return true 有网络连接
	 * false 没有网络连接
	 */
	public boolean checkNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager) mContext
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telMgr = (TelephonyManager) mContext
		.getSystemService(Context.TELEPHONY_SERVICE);
		int net = telMgr.getPhoneType();
		// Devices with a phone type check both mobile and Wi-Fi; devices without telephony check
		// Wi-Fi only.
		if (net != TelephonyManager.PHONE_TYPE_NONE) {
			NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if (mobile.isConnected() || wifi.isConnected())
				return true;
			else
				return false;
		} else {
			// 无电话功能
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi.isConnected())
				return true;
			else
				return false;
		}
		
	}

}
