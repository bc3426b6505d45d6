/*
 * The first step of resetting a password. The user enters an 11-character phone number, and the
 * get-code button sends it through AccountCallback.forgotPsdSendPhone with mHandler as the reply
 * target. The handler stores the session id and message code from a successful reply. The next
 * button then passes the phone, the typed code and that session id to SetNewPsdActivity_Forget.
 * The fields mobile and session_id are shared between the sending, replying and forwarding steps,
 * so next only moves on after a successful reply.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.callback.AccountCallback;
import com.alrelia.rsnews.views.PublishProgressDialog;
import com.lidroid.xutils.http.RequestParams;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private Button left_btn;
	private Button right_btn;
	private TextView title_tv;
	private String mobile;
	private Context mContext;
	private Button btn_next_forget;
	private Button btn_getcode_forget;
    private EditText et_phone;
    private EditText et_code;
    private String msg_code;
    private Dialog progressDialog;
    /**
     * Created during field initialisation on the thread that builds the activity, which is the
     * main thread. handleMessage therefore runs on the UI thread and can show toasts and write the
     * fields that checkCode reads.
     */
    private MyHandler mHandler=new MyHandler();
    /**
     * Filled only by a reply with code 1 in handleMessage; until then checkCode stays on this
     * screen.
     */
    private String session_id="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_forget_password);
		initHead();
		initViews();
		bindListener();

	}

	private void initHead() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.INVISIBLE);
		title_tv.setText(getResources().getString(R.string.foget_pwd));
		right_btn.setText(getResources().getString(R.string.login));

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void bindListener() {

	}

	private void initViews() {
	  et_phone = (EditText) findViewById(R.id.et_phone_forget);
	  et_code = (EditText) findViewById(R.id.et_code_forget);
	  btn_next_forget = (Button) findViewById(R.id.btn_next_forget);
	  btn_getcode_forget = (Button) findViewById(R.id.btn_get_code_forget);
	  btn_next_forget.setOnClickListener(this);
	  btn_getcode_forget.setOnClickListener(this);
	}
   
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code_forget:
			 sendPhone();
			break;
		case R.id.btn_next_forget:
			checkCode();
			break;
		}
	}

    /**
     * 提交手机验证码
     */
	private void checkCode(){
		String code=et_code.getText().toString();
		// The server checks the code typed here against the one it sent; none is checked on the phone.
		if(code==null||code.equals("")){
			toast("验证码不能为空");
		}else{
			if(session_id==null||session_id.equals("")){
				
			}else{
				// Forwards mobile as captured when the code was requested, not the current text of
				// the phone field, so editing the field afterwards has no effect unless the code
				// is requested again.
				Intent intent=new Intent(ForgetPwdActivity.this,SetNewPsdActivity_Forget.class);
				intent.putExtra("phone", mobile);
				intent.putExtra("msg_code", code);
				intent.putExtra("session_id", session_id);
				startActivity(intent);
				// Finishing here means pressing back on the next screen does not return to this
				// one.
				finish();
			}
			
		}
	}
	
	/**
	 * 发送手机号接口
	 */
   private void sendPhone(){
	  String phone=et_phone.getText().toString();
	  // Only emptiness and length are checked; for example "1381234567" (10 characters) is
	  // rejected, while any 11 characters pass.
	  if(phone.equals("")||phone.length()!=11){
		   toast("请输入正确的手机号码");
	   }else{
		   mobile=phone;
		   // Each request replaces progressDialog, and the handler dismisses only the newest
		   // dialog.
		   progressDialog=PublishProgressDialog.createLoadingDialog(mContext, "正在获取手机验证码...");
			progressDialog.show();
		   RequestParams params = new RequestParams();
			params.addQueryStringParameter("userPhone", phone);
			AccountCallback callback = new AccountCallback(mContext);
			callback.forgotPsdSendPhone(params, mHandler);  
	   }
   }
	  @SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public MyHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The dialog is dismissed for every message before its what value is examined.
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1996619783: // 忘记密码时获取验证码
				// Code 1 stores the session values; codes 2 and 0 only show a toast; any other
				// code shows nothing and stores nothing.
				if (b.getInt("code") == 1) {
					toast(b.getString("message"));
					msg_code=b.getString("SESSION_MessageCode");
		                session_id=b.getString("SESSION_ID");
				} else if (b.getInt("code") == 2) {
					toast(b.getString("message"));
				}else if(b.getInt("code") == 0){
					toast("验证码发送失败，通信错误");
				}
				break;
			}

		}
	}

}
