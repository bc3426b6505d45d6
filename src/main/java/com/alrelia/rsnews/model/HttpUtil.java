package com.alrelia.rsnews.model;

import com.lidroid.xutils.HttpUtils;

/**
 * One HttpUtils shared by the callers that take it from here.
 */
public class HttpUtil {

	private static HttpUtils httpUtils;

	/**
	 * synchronized, so two threads calling it first still share one HttpUtils.
	 */
	public static synchronized HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
}
