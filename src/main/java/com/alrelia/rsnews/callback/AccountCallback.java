/*
 * Wraps the account requests to the server: login, password recovery, registration and
 * head-portrait upload and download. Each request method builds a URL from the server host held in
 * BasicSharedPref and sends it with xUtils HttpUtils. The asynchronous callback parses the JSON
 * reply and hands the result to the caller's Handler as a Message, with fields in a Bundle. Within
 * one method, success and failure messages share the same what value, so the Handler tells the
 * outcomes apart by the "code" entry: 1 for success, 2 for a server-side refusal and 0 for a
 * transport or parse failure. setHeadPhoto works synchronously on the calling thread and keeps the
 * portrait in a file on external storage.
 */
package com.alrelia.rsnews.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCallback {
	private String TAG = AccountCallback.class.getSimpleName();

	private Context mContext;

	private int i = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Supplies the user id that setHeadPhoto sends to the server.
	 */
	private UserSharedPrefs userSP;

	public AccountCallback(Context context) {
		this.mContext = context;
		userSP = new UserSharedPrefs(context);
	};

	// 登录
	public void doLogin(RequestParams params, final Handler mHandler) {
		// The path is appended directly to the stored host, with no slash before "_v2.0", so the
		// host value decides how the two parts join.
		String server_url = new BasicSharedPref(mContext).getServerHost() + "_v2.0/userLogin.htm?";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST, server_url,
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								try {
									JSONObject retJson = new JSONObject(
											responseInfo.result);
									Bundle bundle = new Bundle();
									// A reply of code 1 must also carry SESSION_ID and a "user"
									// field holding a JSON string with an id; if any of them is
									// missing, a JSONException sends the failure message instead.
									if (retJson.getInt("code") == 1) {
										bundle.putInt("code", 1);
										bundle.putString("SESSION_ID",
												retJson.getString("SESSION_ID"));
										
										JSONObject userJson = new JSONObject(retJson.getString("user"));
										
										bundle.putString("userId",userJson.getString("id"));
										
									} else if (retJson.getInt("code") == 0) {
										bundle.putInt("code", 2);
										Log.e(TAG, "登录失败");
									}
									// The server must always send "message", even on success, or
									// the whole reply is treated as a failure.
									bundle.putString("message",
											retJson.getString("message"));
									Message msg = new Message();
									msg.what = 1996619777;
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									// A reply that is not valid JSON, or that lacks a required
									// field, is reported the same way as a network error: code 0
									// and no message text.
									onFailure(null, null);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Bundle bundle = new Bundle();
								bundle.putInt("code", 0);
								Message m = new Message();
								m.what = 1996619777;
								m.setData(bundle);
								mHandler.sendMessage(m);
								Log.e(TAG, "登录失败,通信错误");
							}
						});
	}

	// 忘记密码发送手机号码
	public void forgotPsdSendPhone(RequestParams params, final Handler mHandler) {
		String server_url = new BasicSharedPref(mContext).getServerHost() + "/forget.htm?";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST, server_url,
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject retJson = new JSONObject(
											responseInfo.result);
									Bundle bundle = new Bundle();
									// On code 1 both the verification code and the session id are
									// copied into the Bundle for the next step of the password
									// flow.
									if (retJson.getInt("code") == 1) {
										bundle.putInt("code", 1);
										bundle.putString(
												"SESSION_MessageCode",
												retJson.getString("SESSION_MessageCode"));
										bundle.putString("SESSION_ID",
												retJson.getString("SESSION_ID"));
										Log.e(TAG, "验证码发送成功");
									} else if (retJson.getInt("code") == 0) {
										bundle.putInt("code", 2);
										Log.e(TAG, "验证码发送失败："
												+ retJson.getString("message"));
									}
									bundle.putString("message",
											retJson.getString("message"));
									Message msg = new Message();
									msg.what = 1996619783;
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									onFailure(null, null);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e(TAG, "验证码发送失败,通信错误");
								Bundle bundle = new Bundle();
								bundle.putInt("code", 0);
								Message m = new Message();
								m.what = 1996619783;
								m.setData(bundle);
								mHandler.sendMessage(m);
							}
						});
	}
	
	
	/**
	 * 检验验证码是否正确
	 */
	 public void codeCheck(RequestParams params, final Handler mHandler) {
	 
	 
	 // The request sends the verification code and the new password together, and success means
	 // the password was changed. The what value of its messages differs from the one used by
	 // forgotPsdSendPhone, so one Handler can serve both steps.
	 String server_url = new BasicSharedPref(mContext).getServerHost() + "/updateUserPasswordByMSCode.htm?";
			HttpUtils httpUtils = new HttpUtils();
			httpUtils
					.send(HttpRequest.HttpMethod.POST, server_url,
							params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {

									Log.e(TAG, responseInfo.result);
									try {
										JSONObject retJson = new JSONObject(
												responseInfo.result);
										Bundle bundle = new Bundle();
										if (retJson.getInt("code") == 1) {
											bundle.putInt("code", 1);
											Log.e(TAG, "密码修改成功");
											
										} else if (retJson.getInt("code") == 0) {
											bundle.putInt("code", 2);
											Log.e(TAG, "验证码发送失败："
													+ retJson.getString("message"));
										}
										bundle.putString("message",
												retJson.getString("message"));
										Message msg = new Message();
										msg.what = 1996619784;
										msg.setData(bundle);
										mHandler.sendMessage(msg);
									} catch (JSONException e) {
										e.printStackTrace();
										onFailure(null, null);
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Bundle bundle = new Bundle();
									bundle.putInt("code", 0);
									Message m = new Message();
									m.what = 1996619784;
									m.setData(bundle);
									mHandler.sendMessage(m);
								}
							});
	}	
	 
	 
	/**
	 * 注册发送手机号码
	 */
	 public void registSendPhone(RequestParams params, final Handler mHandler) {
	 
	 
	 String server_url = new BasicSharedPref(mContext).getServerHost() + "/userRegisterByone.htm?";
	 HttpUtils httpUtils = new HttpUtils();
	 // Uses GET, unlike the other account calls, which use POST.
	 httpUtils
	 .send(HttpRequest.HttpMethod.GET, server_url,
	 params, new RequestCallBack<String>() {
	 @Override
	 public void onSuccess(
	 ResponseInfo<String> responseInfo) {
	 try {
	 JSONObject retJson = new JSONObject(
	 responseInfo.result);
	 Bundle bundle = new Bundle();
	 // The server code is copied first, so codes other than 1 and 0 reach the Handler unchanged; a
	 // server code of 5 arrives as 5, while 0 becomes 2.
	 bundle.putInt("code", retJson.getInt("code"));
	 if (retJson.getInt("code") == 1) {
	 bundle.putInt("code", 1);
	 bundle.putString(
	 "SESSION_MessageCode",
	 retJson.getString("SESSION_MessageCode"));
	 // The session id is stored under the lowercase key "session_id" here, unlike the "SESSION_ID"
	 // key used by doLogin and forgotPsdSendPhone.
	 bundle.putString("session_id",
	 retJson.getString("SESSION_ID"));
	 Log.e(TAG, "验证码发送成功");
	 } else if (retJson.getInt("code") == 0) {
	 bundle.putInt("code", 2);
	 Log.e(TAG, "验证码发送失败："
	 + retJson.getString("message"));
	 }
	 bundle.putString("message",
	 retJson.getString("message"));
	 Message msg = new Message();
	 msg.what = 1996619785;
	 msg.setData(bundle);
	 mHandler.sendMessage(msg);
	 } catch (JSONException e) {
	 e.printStackTrace();
	 onFailure(null, null);
	 }
	 }
	 
	 @Override
	 public void onFailure(HttpException error, String msg) {
	 Log.e(TAG, "验证码发送失败,通信错误");
	 Bundle bundle = new Bundle();
	 bundle.putInt("code", 0);
	 Message m = new Message();
	 m.what = 1996619785;
	 m.setData(bundle);
	 mHandler.sendMessage(m);
	 }
	 });
	 }
	 
	 /**
	 * 注册提交
	 */
	 public void registSubmit(RequestParams params, final Handler mHandler) {
	 
	 String server_url = new BasicSharedPref(mContext).getServerHost() + "/userRegisterBytwo.htm?";
	 
	 HttpUtils httpUtils = new HttpUtils();
	 httpUtils
	 .send(HttpRequest.HttpMethod.POST, server_url,
	 params, new RequestCallBack<String>() {
	 @Override
	 public void onSuccess(
	 ResponseInfo<String> responseInfo) {
	 Log.e(TAG, responseInfo.result);
	 try {
	 JSONObject retJson = new JSONObject(
	 responseInfo.result);
	 Bundle bundle = new Bundle();
	 if (retJson.getInt("code") == 1) {
	 bundle.putInt("code", 1);
	 Log.e(TAG, "注册成功");
	 } else if (retJson.getInt("code") == 0) {
	 bundle.putInt("code", 2);
	 Log.e(TAG, "注册失败："
	 + retJson.getString("message"));
	 }
	 bundle.putString("message",
	 retJson.getString("message"));
	 Message msg = new Message();
	 msg.what = 1996619782;
	 msg.setData(bundle);
	 mHandler.sendMessage(msg);
	 } catch (JSONException e) {
	 e.printStackTrace();
	 onFailure(null, null);
	 }
	 }
	 
	 @Override
	 public void onFailure(HttpException error, String msg) {

	 Bundle bundle = new Bundle();
	 bundle.putInt("code", 0);
	 Message m = new Message();
	 m.what = 1996619782;
	 m.setData(bundle);
	 mHandler.sendMessage(m);
	 }
	 });
	 }
	
	
	public void updateHeadPortrait(RequestParams params,final Handler mHandler)
	{
		String server_url = new BasicSharedPref(mContext).getServerHost() + "_v2.0/uploadFile.htm";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST, server_url, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e(TAG, responseInfo.result);
								try {
									JSONObject retJson = new JSONObject(
											responseInfo.result);
									if (retJson.getInt("code") == 1) {
										Log.e(TAG, "上传成功");

									} else if (retJson.getInt("code") == 0) {

										Log.e(TAG, "上传失败");
									}
									Message msg = new Message();
									// Unlike the other calls, the result is carried in msg.what
									// itself, with no Bundle: the server code, typically 1 or 0,
									// and 2 for a transport or parse failure.
									msg.what = retJson.getInt("code");
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									onFailure(null, null);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message m = new Message();
								m.what = 2;
								mHandler.sendMessage(m);
								Log.e(TAG, "上传失败,通信错误");
							}
						});
	}
	
	
	/**
	 * 设置头像的读取显示
	 * 
	 * @param mHandler
	 */
	public void setHeadPhoto(final Handler mHandler) {

		// The user id goes into the URL string below by hand; these params are not used for that
		// request.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userSP.getUserId());

		String imageUrl = new BasicSharedPref(mContext).getServerHost() + "_v2.0/qeuryuerHeadPortrait.htm?";
		try {

			File sdCardDir = Environment.getExternalStorageDirectory();
			File imgFile = new File(sdCardDir+"/rsnews/"+"HeadPhoto.jpg");
			// 本地没有缓存的头像时从服务器下载
			if(!imgFile.exists()){
			URL url = new URL(imageUrl+"userid="+userSP.getUserId());
			Log.e("url", imageUrl+"userid="+userSP.getUserId());
			Log.e("UserId", userSP.getUserId());

			// The connection and the read run on the calling thread; the method returns only after
			// the download has finished or failed.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			InputStream inputStream = conn.getInputStream();
			// available() reports only the bytes readable without blocking, not the full image
			// size.
			Log.e("image_size", String.valueOf(inputStream.available()));

			String filename = "HeadPhoto.jpg";
			File imageFile = new File(sdCardDir+"/rsnews/", filename);

			byte[] data = readInputStream(inputStream);
			// The rsnews folder must already exist on external storage; otherwise opening the
			// stream throws, the exception is only logged and the Handler receives no message.
			FileOutputStream fos = new FileOutputStream(imageFile);
			fos.write(data);
			fos.close();
			}
			
			// The Handler receives two messages: what 1 carrying the local file path under "URL",
			// then an empty what 0. Both are sent whether the file was just downloaded or was
			// already cached.
			Bundle bundle = new Bundle();
			bundle.putString("URL", sdCardDir+"/rsnews/"+"HeadPhoto.jpg");
			Message m = new Message();
			m.what = 1;
			m.setData(bundle);
			mHandler.sendMessage(m);
			
			mHandler.sendEmptyMessage(0);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

	}

	/**
	 * Reads until read returns -1, copying 1024 bytes at a time into memory, then closes the input
	 * stream. The whole image is held in memory before it is written out.
	 */
	private static byte[] readInputStream(InputStream inputStream)
			throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}

		inputStream.close();
		return bos.toByteArray();
	}


}
