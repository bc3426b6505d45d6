package com.alrelia.rsnews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 网络请求工具类*/
public class NetUtil {

	/**
	 * GETs the url and returns the body read as UTF-8; a failed connection or a status other than
	 * 200 throws.
	 */
	public static String httpStringGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Each limit applies separately, to connecting and to each read, so a slow body can take
		// longer overall.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Read as UTF-8 whatever charset the response states.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs on every exit, including the status error above.
			conn.disconnect();
		}
	}

	/** 当前网络是否为Wi-Fi */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// false also when no network is active.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
