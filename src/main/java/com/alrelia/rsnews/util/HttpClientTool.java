/*
 * Wraps Apache DefaultHttpClient for blocking POST and GET requests that return the response body
 * as a UTF-8 string. Each request creates its own client and shuts down its connection manager
 * afterwards. Before sending, it replaces the calling thread's StrictMode policy through
 * network(). Both doPost variants check connectivity first and return "" when offline, while doGet
 * makes no such check. Caught I/O failures and non-200 statuses yield null rather than an
 * exception, so callers must tell "", null and a real body apart. The static isNetwork flag is
 * shared by all instances and is updated only by isNetworkConnected.
 */
package com.alrelia.rsnews.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/** http通讯工具类*/
public class HttpClientTool
{

	private Context context;
	/**
	 * Written only when an active network exists, so it keeps the last availability seen and is
	 * not reset when no network is active.
	 */
	public static boolean isNetwork = false;
	public String TIME_OUT = "操作延时";
	/**
	 * Milliseconds used for both the connect and socket timeouts in doPost(String) and
	 * doGet(String). doPost with a parameter list leaves the client defaults.
	 */
	public int time = 20000;

	public HttpClientTool(Context context)
	{
		this.context = context;
	}

	/**
	 * Maps null and the literal text "null" to "", and returns any other value unchanged.
	 */
	public String emptyNull(String value)
	{
		if (value == null || "null".equals(value))
		{
			value = "";
		}
		return value;
	}

	/**
	 * Sends the parameters as a UTF-8 form body. Returns "" without a network, and null on a
	 * non-200 status or any I/O error.
	 */
	public String doPost(List<NameValuePair> params, String url)
	{
		if (!isNetworkConnected())
		{
			return "";
		}
		network();
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		System.out.println("---->url=" + url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
		{
			// Form-encodes the pairs in UTF-8. Any encoding or transport exception is caught below
			// and leaves result null.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 counts as success; the body of any other status is printed to stdout
			// and discarded.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.i("HttpPost", "HttpPost\u65B9\u5F0F\u8BF7\u6C42\u6210\u529F\uFF0C\u8FD4\u56DE\u6570\u636E\u5982\u4E0B\uFF1A");
				Log.i("result", result);
			} else
			{
				Log.i("HttpPost", "HttpPost\u65B9\u5F0F\u8BF7\u6C42\u5931\u8D25");
				System.out.println("0000===>" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
			}
		} catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{

			// Runs on both success and failure. By this point the body has already been copied
			// into a string, so aborting loses nothing.
			httpPost.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public boolean isNetworkConnected()
	{
		boolean available = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which leaves
		// available false.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			Log.i("network", "\u7F51\u7EDC\u8FDE\u63A5\u6210\u529F");
			isNetwork = networkInfo.isAvailable();
			// Uses isAvailable, which is not the same check as isConnected.
			available = networkInfo.isAvailable();
		}
		return available;
	}

	/**
	 * Without parameters and with timeouts set. The result is "" without a network, and null for
	 * a non-200 status or an exception.
	 */
	public String doPost(String url)
	{
		String result = "";
		if (isNetworkConnected())
		{
			network();
			result = null;
			HttpPost httpPost = new HttpPost(url);
			System.out.println("---->url=" + url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try
			{
				// With time at 20000, both connecting and waiting for data give up after 20
				// seconds. A connect timeout raises ConnectTimeoutException, which leaves result
				// null.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, time);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, time);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				} else
				{
					Log.i("HttpPost", "HttpPost\u65B9\u5F0F\u8BF7\u6C42\u5931\u8D25");
					System.out.println("0000===>" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
				}
			} catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public String doGet(List<NameValuePair> params, String url)
	{
		
		String paramStr = "";
		if (params == null)
			params = new ArrayList<NameValuePair>();
		
		for (NameValuePair param : params)
		{
			// Only values are URL-encoded, with the single-argument encode using the platform
			// default charset; names are appended as given.
			paramStr += "&" + param.getName() + "=" + URLEncoder.encode(param.getValue());
		}

		if (!paramStr.equals(""))
		{
			// The first "&" becomes "?", so [a=1, b="x y"] appends "?a=1&b=x+y". The query is
			// added without checking whether url already contains one.
			paramStr = paramStr.replaceFirst("&", "?");
			url += paramStr;
		}
		System.out.println("do_get_url ==== >" + url);
		return doGet(url);
	}

	public String doGet(String url)
	{
		HttpGet httpGet;
		DefaultHttpClient httpClient;
		String response = null;
		// Only response is returned. After an IOException, result holds the error message but the
		// method still returns null.
		String result = null;

		System.out.println("url===>" + url);
		network();
		httpGet = new HttpGet(url);
		httpClient = new DefaultHttpClient();

		try
		{
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, time);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, time);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.i("HttpPost", "HttpGet\u65B9\u5F0F\u8BF7\u6C42\u6210\u529F\uFF0C\u8FD4\u56DE\u6570\u636E\u5982\u4E0B\uFF1A");
				Log.i("result", result);
			} else
			{
				Log.i("HttpPost", "HttpGet\u65B9\u5F0F\u8BF7\u6C42\u5931\u8D25");
				System.out.println("0000===>" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
			}
			// Copies result only when execute and the body read completed, so a non-200 status
			// returns null.
			response = result;
		} catch (ClientProtocolException e)
		{
			e.getMessage();
			e.printStackTrace();
		} catch (IOException e)
		{
			result = e.getMessage();
			Log.e("IO\u9519\u8BEF", result);
			e.printStackTrace();
		} catch (Exception e)
		{
			e.getMessage();
			httpGet.abort();
		}
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	/**
	 * Replaces the calling thread's StrictMode policy with one that detects disk reads, disk
	 * writes and network use; any previous thread policy is discarded.
	 */
	@SuppressLint("NewApi")
	private void network()
	{
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().build();
		StrictMode.setThreadPolicy(threadPolicy);
	}
}
