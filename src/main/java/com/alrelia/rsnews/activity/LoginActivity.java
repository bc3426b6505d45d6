package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.callback.AccountCallback;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.views.PublishProgressDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 类描述: 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "LoginActivity";
	private Button left_btn, right_btn;
	private TextView title_tv;

	private EditText username_et, password_et;
	private Button login_btn, forgot_pwd_btn;
	private Dialog progressDialog;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private MyHandler mHandler = new MyHandler();

	private String username = "";
	private String pwd = "";
	private Intent intent;
	private UserSharedPrefs userSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSP = new UserSharedPrefs(mContext);
		setContentView(R.layout.activity_login);
		initHead();
		initViews();
	}

	private void initHead() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		title_tv.setText(getResources().getString(R.string.login_title));
		right_btn.setText(getResources().getString(R.string.registe));
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		username_et = (EditText) findViewById(R.id.username_et);
		password_et = (EditText) findViewById(R.id.password_et);
		login_btn = (Button) findViewById(R.id.login_btn);
		forgot_pwd_btn = (Button) findViewById(R.id.forgot_pwd_btn);

		login_btn.setOnClickListener(this);
		forgot_pwd_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.forgot_pwd_btn:
			intent = new Intent(mContext, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.right_btn:
			intent = new Intent(mContext, RegistActivity.class);
			startActivity(intent);
			// Login closes, so going back from registration does not return here.
			finish();
			break;
		}
	}

	/**
	 * 请求登录
	 */
	private void doLogin() {
		String phone = username_et.getText().toString();
		String password = password_et.getText().toString();
		// Only empty fields are refused; a field holding spaces is sent as it is.
		if (phone.equals("") || password.equals("")) {
			toast(getResources().getString(R.string.login_null));
			return;
		}
		// Kept in fields because the handler stores them only after the server answers.
		username = phone;
		pwd = password;
		progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在登录...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userPhone", username);
		params.addBodyParameter("userPassword", pwd);
		// The answer arrives later through mHandler; the bundle keys read below must match what
		// AccountCallback puts.
		new AccountCallback(mContext).doLogin(params, mHandler);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Dismissed for every message, before its what is checked.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1996619777: // 登录的结果
				// code 1 is success, 0 a communication error, and any other code shows the
				// server's message.
				if (data.getInt("code") == 1) {
					toast(data.getString("message"));
					Log.e(TAG, "登陆成功");
					// All values go into one editor and are written together by closeEditor();
					// each setter needs openEditor() first.
					userSP.openEditor();
					userSP.setHasLogin(true);
					userSP.setUserId(data.getString("userId"));
					userSP.setPassword(pwd);
					userSP.setUsername(username);
					userSP.setSessionId(data.getString("SESSION_ID"));
					userSP.closeEditor();
					// The login screen closes only after the session is stored.
					finish();
				} else if (data.getInt("code") == 0) {
					toast("登录失败，通信错误");
				} else {
					toast(data.getString("message"));
				}
				break;

			default:
				break;
			}
		}
	}
}
