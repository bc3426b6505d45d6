/*
 * Loads the news list and a latest-news check from the server over HTTP GET. getNews posts its
 * result to a Handler, using decodeNewsInfo to turn the reply's "list" into News objects with full
 * image URLs. getUpdateNewsNum has no Handler and reports only through toasts. Both build URLs
 * from the host in BasicSharedPref, and the constructor creates the preference helpers, including
 * the one getNews reads the page index from.
 */
package com.alrelia.rsnews.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.NewsSharedPrefs;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.entity.News;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCallback {
	private Context mContext;
	private String TAG = "AccountCallback";
	private UserSharedPrefs userSP;
	private NewsSharedPrefs newsSP;
	public NewsCallback(Context ctx) {
		mContext = ctx;
		userSP = new UserSharedPrefs(mContext);
		newsSP = new NewsSharedPrefs(mContext);
	}
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int i = 0;

	/**
	 * 获取新闻列表
	 */
	public void getNews(RequestParams params, final Handler handler) {
		// News requests go to the versioned path, with "_v2.0" appended to the host; params carry
		// the query fields.
		String url = new BasicSharedPref(mContext).getServerHost() + "_v2.0/querynews.htm";// 新闻中心
		Log.e("columnWidth", "NewsCenterCallBack:" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.e(TAG, res.result);
						Log.e("columnWidth", "NewsCenterCallBack1111:成功");
						JSONObject json = null;
						try {
							json = new JSONObject(res.result);
							Bundle bundle = new Bundle();
							// The server code is copied as is; the "newsInfo" list is attached
							// only when it is 1.
							bundle.putInt("code", json.getInt("code"));
							if (json.getInt("code") == 1) {
								List<News> newsInfos = decodeNewsInfo(json);
								bundle.putSerializable("newsInfo",
										(Serializable) newsInfos);
								long time = (new Date()).getTime();
							}

							Message m = new Message();
							m.setData(bundle);
							int k = newsSP.getPageIndex();
							if (k == 1) {
								m.what = 1;
							} else {
								m.what = 2;
							}
							m.what = 1;
							handler.sendMessage(m);

						} catch (JSONException e) {
							e.printStackTrace();
							// Bad JSON or a missing "code" is routed to onFailure, so the user
							// gets the network-error toast and the Handler gets what 0.
							onFailure(null, null);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("columnWidth", "NewsCenterCallBack1111:失败");
						Toast.makeText(mContext,
								mContext.getString(R.string.http_error),
								Toast.LENGTH_SHORT).show();
						// What 0 with code 0 marks a failed request; successful replies are posted
						// with what 1.
						Bundle bundle = new Bundle();
						bundle.putInt("code", 0);
						Message m = new Message();
						m.what = 0;
						m.setData(bundle);
						handler.sendMessage(m);
					}
				});

	}

	/**
	 * 解析新闻列表，图片地址以逗号分隔
	 */
	public List<News> decodeNewsInfo(JSONObject json) {
		// Builds one News per element of "list", keeping title, content and the raw image_urls
		// string. image_urls is split on commas and each piece is prefixed with the server host
		// plus "_v2.0", so "/a.jpg,/b.jpg" becomes host_v2.0/a.jpg and host_v2.0/b.jpg. An empty
		// image_urls splits into one empty piece and yields a single URL equal to the prefix. A
		// JSONException stops parsing and returns the items built so far.
		List<News> newsInfos = new ArrayList<News>();
		JSONArray list;
		try {
			list = json.getJSONArray("list");
			String picHost = new BasicSharedPref(mContext).getServerHost() + "_v2.0";
			News newsInfo;
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				newsInfo = new News();
				newsInfo.setNewsInfoTitle(obj.getString("title"));
				newsInfo.setNewsInfoBody(obj.getString("content"));
				newsInfo.setNewsPic(obj.getString("image_urls"));
				String[] picUrl = newsInfo.getNewsPic().split(",");
				List<String> newsPicUrl = new ArrayList<String>();
				if(picUrl != null){
					for (int k = 0; k < picUrl.length; k++) {

						newsPicUrl.add(picHost+picUrl[k]);
					}
				}

				newsInfo.setPicUrl(newsPicUrl);

				newsInfos.add(newsInfo);
			}
			return newsInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsInfos;
	}
	/**
	 * 获取最新新闻数量
	 */
	public void getUpdateNewsNum() {
		// Unlike getNews, this path has no "_v2.0" segment and the request carries no params.
		String url = new BasicSharedPref(mContext).getServerHost() + "/querynews.htm";// 获取最新数据提示
		Log.e("columnWidth", "NewsCenterCallBack:" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.e(TAG, res.result);
						Log.e("columnWidth", "NewsCenterCallBack1111:成功");
						JSONObject json = null;
						try {
							json = new JSONObject(res.result);
							int code = json.getInt("code");
							 // A code 0 reply shows the server's message to the user; other codes
							 // show nothing.
							 if(code==0){
							 Toast.makeText(mContext,
									 json.getString("message") , Toast.LENGTH_SHORT)
									 .show();
							 }
							JSONArray l = json.getJSONArray("list");
							int n = l.length();
							if (n > 0) {
								for (int j = 0; j < n; j++) {
								}
							}
						} catch (JSONException e) {
							// Parse errors are only printed; nothing is sent to the UI.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("columnWidth", "NewsCenterCallBack1111:失败");
						// A network failure only shows the error toast; no caller is notified.
						Toast.makeText(mContext,
								mContext.getString(R.string.http_error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
