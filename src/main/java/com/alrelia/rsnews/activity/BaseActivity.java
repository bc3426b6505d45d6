/*
 * Common superclass for the app's activities. onCreate registers the activity in ActivityStack,
 * stores itself in mContext and mAct and builds one shared MyProgressDialog; onDestroy cancels the
 * exit timer and removes the activity from the stack. Subclasses call setLayout for the content
 * view and xUtils view injection, then use lazily created BitmapUtils and HttpUtils for image
 * display and GET requests, plus connectivity checks, toasts and several progress and alert dialog
 * variants. exitSystem implements press-twice-to-exit with a two-second window that a timer task
 * closes.
 */
package com.alrelia.rsnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.util.NetStatusUtil;
import com.alrelia.rsnews.views.MyProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	public static final String ServerHost = "http://rsbook.example/";
	public  static final HttpRequest.HttpMethod Method_GET = HttpRequest.HttpMethod.GET;

	protected BitmapUtils bitmapUtils;
	/**
	 * Daemon timer, so a pending exit-tip task never keeps the process alive; cancelled in onDestroy.
	 */
	private Timer exitTimer = new Timer(true);
	private MyTimerTask exitTimerTask;
	/**
	 * Length of the exit window in milliseconds.
	 */
	private final int exitTipInterval = 2000;
	/**
	 * True only inside the exit window: set by exitSystem, cleared by MyTimerTask on the timer's
	 * thread.
	 */
	private boolean exitStatus = false;
	public BaseActivity mAct;
	protected Context mContext;
	protected BaseActivity mActivity;
	public MyProgressDialog mProgressDialog;
	protected HttpUtils http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with popActivity in onDestroy so the stack holds only live activities.
		ActivityStack.pushActivity(this);
		mContext = this;
		mAct = this;
		// init reads mAct, so it has to run after mAct is assigned.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending reset task; the timer cannot be used again, which is fine
		// because the activity is ending.
		exitTimer.cancel();
		ActivityStack.popActivity(this);
	}

	/**
	 * Trace: a first call at 0 ms shows the tip and schedules a reset for 2000 ms; a second call
	 * at 1500 ms finds exitStatus true and calls exitApp; a second call at 2500 ms finds the flag
	 * already reset and just shows the tip again.
	 */
	public final void exitSystem() {
		if (!exitStatus) {
			exitStatus = !exitStatus;
			toast(getString(R.string.system_exit_tip));
			if (exitTimerTask != null)
				exitTimerTask.cancel();
			exitTimerTask = new MyTimerTask();
			exitTimer.schedule(exitTimerTask, exitTipInterval);
		} else {
			ActivityStack.exitApp(mContext);
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			exitStatus = false;
		}
	}

	/**
	 * Set up the layout file IOC for the access to "setLayout" method
	 * 
	 * @param activity
	 * @param layoutResId
	 */
	protected void setLayout(BaseActivity activity, int layoutResId) {
		mActivity = activity;
		setContentView(layoutResId);
		// Injection runs after setContentView so annotated view fields can be found in the
		// inflated layout.
		ViewUtils.inject(mActivity);
	}

	protected void displayBitmap(ImageView imageView, String uri) {
		// Created on first use and reused for every later image in this activity.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		bitmapUtils.display(imageView, uri);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when the "code" field equals the string "1"; a numeric 1, a missing field
	 * or malformed JSON all give false, the last two through the caught JSONException.
	 */
	public static boolean isReturnSuccess(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json.get("code").equals("1")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void log(Object target, String txt) {
		// substring(6) drops the "class " prefix
		Log.d("rsnew", target.getClass().toString().substring(6) + "->" + txt);
	}

	protected HttpHandler<String> getJson(String url, RequestParams params,
			RequestCallBack<String> callBack) {
		// One HttpUtils per activity, created on the first request.
		if (http == null) {
			http = new HttpUtils();
		}
		// Always GET; params supply the query string and callBack receives the response
		// asynchronously.
		return http.send(Method_GET, url, params, callBack);
	}

	protected boolean isConnected() {

		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo netWorkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Result is true only when an active network exists, reports connected and its state
			// is CONNECTED; a missing service or network leaves it false.
			if (netWorkInfo != null && netWorkInfo.isConnected()) {
				if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
					result = true;
				}
			}
		}
		return result;
	}

	protected void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void startActivity(Class<?> cls) {
		Intent in = new Intent(this, cls);
		this.startActivity(in);
	}

	protected Boolean hasNetBeforeCall() {
		// Delegates to NetStatusUtil; the result is boxed into a Boolean.
		if (!NetStatusUtil.getInstance(this).checkNetworkInfo())
			return false;
		else
			return true;
	}

	/**
	 * Creates the shared progress dialog
	 */
	private void init() {
		// An activity hosted inside a parent activity gives the dialog the parent as its context
		// instead of itself.
		mProgressDialog = new MyProgressDialog((getParent() == null ? mAct
				: getParent()));
		mProgressDialog.setMyCancelable(true);
		mProgressDialog.setMyTouchOutside(false);
	}

	/**
	 * Display the dialog
	 */
	public void showDialog(String message) {
		// All progress calls share the one dialog, so each call replaces the message currently
		// shown.
		mProgressDialog.setMyMessage(message);
		mProgressDialog.myShow();
	}

	public void showDialog(String title, String message) {
		// A null listener on the positive button means the tap only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mAct);
		alertDialogBuilder
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null).create().show();
	}

	public void showDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mAct);

		alertDialogBuilder
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", listener).create().show();
	}

	public void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", listener).create().show();
	}

	public void showDialog2(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// Unlike the overloads above, the caller chooses the dialog's context.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", listener).create().show();
	}

	public void showDefaultDialog() {
		// Any exception raised while showing the dialog is swallowed, so a failed display never
		// reaches the caller.
		try {
			mProgressDialog.setMyMessage("数据加载中，请稍候！");
			mProgressDialog.myShow();
		} catch (Exception e) {
		}

	}

	public void setMessage(String message) {
		mProgressDialog.setMyMessage(message);
	}

	/**
	 * Hidden dialog
	 */
	public void dismissDialog() {
		// Hides the shared dialog opened by showDialog(String) or showDefaultDialog.
		mProgressDialog.mydismiss();
	}
}
