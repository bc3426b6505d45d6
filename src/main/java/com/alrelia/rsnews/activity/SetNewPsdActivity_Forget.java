/*
 * Last step of the forgot-password flow, setting the new password. The caller passes phone,
 * msg_code and session_id as Intent extras. The two password fields are checked locally and a
 * loading dialog is shown. The request is then sent through AccountCallback.codeCheck with the
 * session cookie. MyHandler closes the dialog, and on success saves the new password in
 * UserSharedPrefs and finishes the activity.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 忘记密码中的设置新密码
 *
 */
public class SetNewPsdActivity_Forget extends BaseActivity implements
        View.OnClickListener {

    private Button btn_submit_set_newpsd, left_btn, right_btn;
    private EditText set_newpsd_et, newpsd_check_et;
    private Context mContext;
    /**
     * Read from Intent extras in onCreate; each is null if the caller did not supply it.
     */
    private String phone, msg_code, newPwd, session_id;
    private Dialog progressDialog;
    private UserSharedPrefs userSP;
    private TextView title_tv;
    /**
     * Built during field initialisation, so it binds to the looper of the thread that creates the
     * activity.
     */
    private MyHandler mHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_forget_psd_set_new_psd);
        userSP = new UserSharedPrefs(mContext);
        msg_code = getIntent().getStringExtra("msg_code");
        phone = getIntent().getStringExtra("phone");
        session_id = getIntent().getStringExtra("session_id");
        initHead();
        initViews();
    }

    private void initHead() {
        left_btn = (Button) findViewById(R.id.left_btn);
        right_btn = (Button) findViewById(R.id.right_btn);
        title_tv = (TextView) findViewById(R.id.title_tv);
        left_btn.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right button's space in the layout, so the title stays in place.
        right_btn.setVisibility(View.INVISIBLE);
        title_tv.setText(getResources().getString(R.string.set_pwd));
        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        set_newpsd_et = (EditText) findViewById(R.id.set_newpsd_et);
        newpsd_check_et = (EditText) findViewById(R.id.newpsd_check_et);
        btn_submit_set_newpsd = (Button) findViewById(R.id.btn_submit_set_newpsd);
        btn_submit_set_newpsd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_set_newpsd:
                submitSetNewPsd();
                break;
            default:
                break;
        }
    }

    private void submitSetNewPsd() {
        String password = set_newpsd_et.getText().toString();
        String rePassword = newpsd_check_et.getText().toString();
        // Checks run in order: empty first field, empty second field, then mismatch. Nothing is
        // trimmed, so "abc" and "abc " count as different.
        if (password.equals("")) {
            toast("请输入新的密码");
        } else if (rePassword.equals("")) {
            toast("请再次输入新密码");
        } else if (!password.equals(rePassword)) {
            toast("两次密码输入不一致");
        } else {
            // Kept in a field so the handler can save it after the server confirms.
            newPwd = rePassword;
            // 弹窗
            progressDialog = PublishProgressDialog.createLoadingDialog(mContext,
                    "正在修改密码...");
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userPhone", phone);
            params.addBodyParameter("userPassword", rePassword);
            params.addBodyParameter("MessageCode", msg_code);
            // Sends the request in the server session named by the caller's session_id.
            params.addHeader("Cookie", "JSESSIONID=" + session_id);
            new AccountCallback(mContext).codeCheck(params,
                    mHandler);
        }
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        public MyHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            // Dismissed before dispatch, so any reply, even an unhandled what, closes the loading
            // dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {

                // This value has to match the what that AccountCallback.codeCheck posts.
                case 1996619784:
                    // Code 1: shows the server message, saves the password and closes the screen.
                    // Code 2: shows the server message and stays open for another try. Code 0:
                    // shows a generic error. Other codes show nothing.
                    if (bundle.getInt("code") == 1) {
                        toast(bundle.getString("message"));
                        // The password write is wrapped in openEditor and closeEditor, and that
                        // call order must be kept.
                        userSP.openEditor();
                        userSP.setPassword(newPwd);
                        userSP.closeEditor();
                        finish();
                    } else if (bundle.getInt("code") == 2) {
                        toast(bundle.getString("message"));
                    } else if (bundle.getInt("code") == 0) {
                        toast("修改失败，通信错误");
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
