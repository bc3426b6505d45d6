package com.alrelia.rsnews.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alrelia.rsnews.R;

/**
 * The shared "loading" dialog of the screens: a message under a progress indicator.
 */
public class MyProgressDialog extends Dialog {

	private TextView tv_loadingmsg;

	public MyProgressDialog(Context context) {
		// Look and content come from resources, set once here.
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.progress_dialog);
		// Found in the constructor, so setMyMessage works before the dialog is shown.
		tv_loadingmsg = (TextView) findViewById(R.id.tv_loadingmsg);
	}

	public void setMyCancelable(boolean flag) {
		setCancelable(flag);
	}

	public void setMyTouchOutside(boolean flag) {
		setCanceledOnTouchOutside(flag);
	}

	public void setMyMessage(String message) {
		tv_loadingmsg.setText(message);
	}

	public void myShow() {
		show();
	}

	public void mydismiss() {
		dismiss();
	}
}
