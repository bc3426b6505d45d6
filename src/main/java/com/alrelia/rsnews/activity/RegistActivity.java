/*
 * Registers an account by phone through three server round trips, all of which report to
 * MyHandler. Requesting a code stores the returned message code and session id and starts a
 * 60-second countdown on the code button. Submitting compares the typed code with the stored one
 * and posts the phone, password and code with the session cookie. On success the same phone and
 * password log in, and the login result is saved to UserSharedPrefs before the screen moves to
 * RegistActivity2.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
 * 类描述: 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "RegistActivity";
	private Button left_btn, right_btn;
	private TextView title_tv;

	private EditText et_phone, et_code, et_new_psd, et_check_psd;
	private Button btn_get_code,btn_submit;
	private Dialog progressDialog;
	private Context mContext;
    private MyHandler mHandler = new MyHandler();
    
    /**
     * Code and session id from the send-code reply; both stay empty until that reply succeeds, so
     * a submit before then fails the code check.
     */
    private String msg_code = "";
    private String session_id = "";
    /**
     * Phone and password kept from a valid submit, so doLogin can reuse them after registration
     * and MyHandler can store them after login.
     */
    private String username = "";
    private String pwd = "";
    private Intent intent;
    private UserSharedPrefs userSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		userSP = new UserSharedPrefs(mContext);
		setContentView(R.layout.activity_regist);
		initHead();
		initViews();
		bindListener();
	}

	private void bindListener() {
	}

	private void initHead() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		title_tv.setText(getResources().getString(R.string.registe));
		right_btn.setText(getResources().getString(R.string.login));
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		et_phone = (EditText) findViewById(R.id.et_phone_regist);
		et_code = (EditText) findViewById(R.id.et_code_regist);
		et_new_psd = (EditText) findViewById(R.id.et_new_psd_regist);
		et_check_psd = (EditText) findViewById(R.id.et_check_psd_regist);
		btn_get_code = (Button) findViewById(R.id.btn_get_code_regist);
		btn_submit = (Button)findViewById(R.id.btn_next_regist);
		
		btn_get_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code_regist:
			//获取验证码
			registGetCode();
			break;
		case R.id.btn_next_regist:
			//"下一步"注册
			registToSubmit();
			break;
		case R.id.right_btn:
			intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * 请求获取验证码
	 */
	private void registGetCode(){
		String phone = et_phone.getText().toString();
		// Only the length is checked, so any 11-character input passes.
		if(!(phone.equals("")) && phone.length() == 11){
			progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在获取手机验证码...");
			progressDialog.show();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userPhone", phone);
			new AccountCallback(mContext).registSendPhone(params, mHandler);
		}else{
			toast("请输入正确的手机号码");
		}
	}
	
	/**
	 * 请求注册
	 */
	private void registToSubmit(){
		String phone = et_phone.getText().toString();
		String code = et_code.getText().toString();
		String password = et_new_psd.getText().toString();
		String psdCheck = et_check_psd.getText().toString();
		if(!(phone.equals("")) && phone.length() == 11){
			// Checks run in order: phone length 11, code length 6, password and confirmation
			// non-empty, code equal to msg_code, then the two passwords equal; the first failing
			// check shows its toast and stops.
			if(!(code.equals("")) && code.length() == 6){
				if(password.equals("")){
					toast("请输入6-18位密码");
				}else if(psdCheck.equals("")){
					toast("请再次输入密码");
				}else if(!code.equals(msg_code)){
					toast("验证码错误");
				}else if(!password.equals(psdCheck)){
					toast("两次密码输入不一致");
				}else{
					pwd = password;
					username = phone;
					progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在注册...");
					progressDialog.show();
					RequestParams params = new RequestParams();
					params.addBodyParameter("userPhone", phone);
					params.addBodyParameter("userPassword", psdCheck);
					params.addBodyParameter("MessageCode", code);
					// Sends the session id from the send-code reply as JSESSIONID, tying this
					// request to the session that issued the code.
					params.addHeader("Cookie", "JSESSIONID="+session_id);
					new AccountCallback(mContext).registSubmit(params, mHandler);
				}
			}else{
				toast("请输入6位验证码");
			}
		}else{
			toast("请输入正确的手机号码");
		}
	}
	
	/**
	 * Called only from MyHandler after registration succeeds, using the username and pwd saved in
	 * registToSubmit.
	 */
	private void doLogin(){
		progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在登录...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userPhone", username);
		params.addBodyParameter("userPassword", pwd);
		new AccountCallback(mContext).doLogin(params, mHandler);
	}
	
	@SuppressLint("HandlerLeak")
    class MyHandler  extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Every message, including each countdown tick, dismisses the dialog if one was
			// created.
			if(progressDialog != null){
                progressDialog.dismiss();
            }
			switch (msg.what) {
			case 1996619785: // 发送验证码的结果
				// A code of 1 means success, 2 a server message shown as-is, and 0 a communication
				// error.
				if(data.getInt("code") == 1){
					toast(data.getString("message"));
					msg_code = data.getString("SESSION_MessageCode");
					session_id = data.getString("session_id");
					// The countdown thread only posts messages; the button itself changes in case
					// 0 on the main thread.
					new Thread(new Times()).start();
                }else if(data.getInt("code")==2){
                	toast(data.getString("message"));
                }else if(data.getInt("code") == 0){
					
                    toast("验证码发送失败，通信错误");
				}
				break;
			case 1996619782: // 注册的结果
				if(data.getInt("code") == 1){
					toast(data.getString("message"));
					doLogin();
				}else if(data.getInt("code")==2){
                	toast(data.getString("message"));
                }else if(data.getInt("code")==0){
                    toast("注册失败，通信错误");
                }
				break;
			// Countdown ticks land here because Times never sets what, which defaults to 0. Each
			// tick disables the button and shows arg1: arg1 60 shows "重新获取(60)", and arg1 1
			// enables it again with the plain label.
			case 0:
                btn_get_code.setClickable(false);
                btn_get_code.setText("重新获取("+msg.arg1+")");
                if(msg.arg1 == 1){
                    btn_get_code.setClickable(true);
                    btn_get_code.setText("重新获取");
                }
                break;
			case 1996619777: // 登录的结果
				if(data.getInt("code")==1){
					toast(data.getString("message"));
					Log.e(TAG, "登陆成功");
					// All login values are written between openEditor and closeEditor.
					userSP.openEditor();
					userSP.setHasLogin(true);
					userSP.setUserId(data.getString("userId"));
					userSP.setPassword(pwd);
					userSP.setUsername(username);
					userSP.setSessionId(data.getString("SESSION_ID"));
					userSP.closeEditor();
					intent = new Intent(mContext, RegistActivity2.class);
					startActivity(intent);
					finish();
				}else if(data.getInt("code")==0){
				    toast("登录失败，通信错误");
				}else{
					toast(data.getString("message"));
				}
				break;

			default:
				break;
			}
		}
    	
    }
  //倒计时线程
    class Times implements Runnable{
        @Override
         public void run() {
            int countdown = 60;
            while(!isFinishing()){
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.arg2 = 0;
                    message.arg1 = countdown; //倒计时
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted sleep skips the decrement, so the same count is sent again on
                    // the next pass.
                    continue;
                }
                // The loop stops right after the message for 1 is sent, so 60 messages go out in
                // total when nothing interrupts it.
                if(countdown == 1){
                    break;
                }
                countdown--;
            }
        }
    }
}
