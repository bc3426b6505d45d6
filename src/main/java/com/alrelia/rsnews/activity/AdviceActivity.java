/*
 * Feedback form: the user picks a category in a radio group, fills title, contact and content, and
 * taps the title bar's right button to submit. onCheckedChanged keeps a numeric type and its text
 * label in step. commitAdvice rejects empty content, shows a loading dialog and passes the fields
 * as query parameters to AdviceCallback along with mHandler. MyHandler gets the reply, dismisses
 * the dialog, and on code 1 shows the server message and closes the screen.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.callback.AdviceCallback;
import com.alrelia.rsnews.util.IsEmptyOrNull;
import com.alrelia.rsnews.views.PublishProgressDialog;
import com.lidroid.xutils.http.RequestParams;

public class AdviceActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private static String TAG = "AdviceActivity";
	private RadioGroup advice_radioGroup;
	private EditText advice_title,advice_email,advice_content;
	/**
	 * The default pairs with the default otype and with radiobutton1, so a submission made without
	 * touching the radio group still sends a matching type and label.
	 */
	int type=286;
	private Button left_btn;
	private Button right_btn;
	private TextView title_tv;
	private String otype="投诉";
	private Dialog progressDialog;
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the activity and its handleMessage runs there.
	 */
	private MyHandler mHandler = new MyHandler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout sets the content view and runs view injection; it must run before initView,
		// whose findViewById calls need the inflated layout.
		setLayout(this, R.layout.activity_advice);
		initView();
	}
	
	public void  initView(){
		advice_radioGroup = (RadioGroup)findViewById(R.id.advice_radioGroup);
		
		//title
		left_btn = (Button)findViewById(R.id.left_btn);
		right_btn = (Button)findViewById(R.id.right_btn);
		title_tv = (TextView)findViewById(R.id.title_tv);
		
		advice_title = (EditText)findViewById(R.id.advice_title);
		// The layout id is spelled advice_emal; the field and the id must stay in sync.
		advice_email = (EditText)findViewById(R.id.advice_emal);
		advice_content = (EditText)findViewById(R.id.advice_content);
		
		right_btn.setVisibility(View.VISIBLE);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setText("提交");
		title_tv.setText("意见反馈");
		
		advice_radioGroup.setOnCheckedChangeListener(this);
		right_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// 提交意见反馈
			commitAdvice();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves both type and otype at their previous values.
		switch (checkedId) {
		case R.id.radiobutton1:
			type = 286;
			otype="投诉";
			break;
		case R.id.radiobutton2:
			otype="咨询";
			type = 284;
			break;
		case R.id.radiobutton3:
			type = 285;
			otype="建议";
			break;
		case R.id.radiobutton4:
			type = 287;
			otype="其他";
			break;
		default:
			break;
		}

	}

	/**
	 * 提交意见反馈
	 */
	private void commitAdvice() {
		String title = advice_title.getText().toString();
		String email = advice_email.getText().toString();
		
		String content = advice_content.getText().toString();
		
		// Only content is required; an empty title or contact is sent as an empty parameter.
		if(IsEmptyOrNull.isNullOrEmpty(content)){
			toast("请输入内容");
			return;
		}
		
		// Kept in a field so MyHandler can dismiss it when the reply arrives.
		progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在提交...");
		progressDialog.show();
		
		RequestParams params = new RequestParams();
        params.setHeader("Content-Type",   "application/x-www-form-urlencoded; charset=utf-8");
        
		params.addQueryStringParameter("content", content);//意见建议内容
		params.addQueryStringParameter("contacts", email);//联系方式
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("type", String.valueOf(type));
		params.addQueryStringParameter("otype", otype);
		

		// The reply comes back asynchronously as a Message to mHandler; this method returns at
		// once.
		new AdviceCallback(mContext).adviceCommit(params, mHandler);

	}
	
	
	// 意见反馈，提交反馈callback
		@SuppressLint("HandlerLeak")
		class MyHandler extends Handler {
			public MyHandler() {
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				// Dismissed before the what check, so any message, handled or not, closes the
				// loading dialog.
				if(progressDialog!=null)progressDialog.dismiss();
				switch (msg.what) {

				// Only this what value is handled; every other message is ignored apart from the
				// dialog dismissal.
				case 1996619792:
					// Code 1 is success and ends the activity; -1 gets a fixed local error text;
					// any other code shows the server's own message and leaves the form open for
					// another try.
					if (b.getInt("code") == 1) {
						toast(b.getString("message"));
						finish();

					} else if (b.getInt("code") == -1) {
						toast( "提交失败,通信错误");
					} else
						toast(b.getString("message"));
					break;

				default:
					break;
				}
			}
		}
}
