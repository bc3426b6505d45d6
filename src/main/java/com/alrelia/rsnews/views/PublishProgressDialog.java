package com.alrelia.rsnews.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrelia.rsnews.R;

/**
 * Builds the loading dialog shown while a request runs.
 */
public class PublishProgressDialog {

	/**
	 * A dialog showing msg; the caller shows and dismisses it. The back key closes it, a touch
	 * outside does not.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Inflated without a parent, since the dialog becomes its parent once the view is set as
		// content.
		View v = LayoutInflater.from(context).inflate(
				R.layout.public_progress_dialog_lay, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		// Showing it needs an Activity context.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}
}
