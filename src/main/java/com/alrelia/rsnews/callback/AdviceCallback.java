/*
 * Sends user feedback to the server with a GET request and reports the outcome to the caller's
 * Handler as one Message whose Bundle carries "code" and "message". Success and failure use the
 * same what value, so the Handler tells them apart by the "code" entry.
 */
package com.alrelia.rsnews.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceCallback {
	private Context mContext;
	private String TAG="AccountCallback";
	private UserSharedPrefs userSP;
	public AdviceCallback(Context ctx) {

		mContext = ctx;
		userSP = new UserSharedPrefs(mContext);
	}

	/**
	 * 提交反馈
	 */
	public void adviceCommit(RequestParams params, final Handler handler) {
		// The endpoint is the host saved in BasicSharedPref plus a fixed feedback path, and params
		// supply the query fields.
		String url = new BasicSharedPref(mContext).getServerHost() + "_v2.0/feedback.htm?";
		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.e(TAG, res.result);
						JSONObject result = null;
						try {
							result = new JSONObject(res.result);
							Bundle bundle = new Bundle();
							// Only code 1 is copied; any other server code leaves "code" absent
							// from the Bundle, so a reader's default applies, while the server's
							// message is still passed on.
							if (result.getInt("code") == 1) {
								bundle.putInt("code", 1);
							}
							bundle.putString("message",
									result.getString("message"));
							Message msg = new Message();
							msg.what = 1996619792;
							msg.setData(bundle);
							handler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							// A body that isn't valid JSON, or lacks "code" or "message", is
							// reported like a transport failure, with code -1.
							onFailure(null, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Bundle bundle = new Bundle();
						bundle.putInt("code",-1);
						Message m =new Message();
						m.what=1996619792;
						m.setData(bundle);
						handler.sendMessage(m);
						Log.e(TAG, "提交失败,通信错误");
					}
				});

	}

}
