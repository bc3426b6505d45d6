package com.alrelia.rsnews.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 对话框工具类*/
public class DialogHelper {

	/**
	 * Shows a confirmation dialog with a positive and a negative button; a null listener just
	 * closes the dialog.
	 */
	public static void Confirm(Context context, CharSequence title,
			CharSequence message, CharSequence okText,
			DialogInterface.OnClickListener okListener, CharSequence cancelText,
			DialogInterface.OnClickListener cancelListener) {
		// The dialog is built and shown at once; showing a dialog needs an Activity context.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).create().show();
	}

	/**
	 * The same with texts given as string resource ids.
	 */
	public static void Confirm(Context context, int title, int message,
			int okText, DialogInterface.OnClickListener okListener,
			int cancelText, DialogInterface.OnClickListener cancelListener) {
		// getText keeps any styling in the resource strings. An unknown id throws
		// Resources.NotFoundException.
		Confirm(context, context.getText(title), context.getText(message),
				context.getText(okText), okListener, context.getText(cancelText),
				cancelListener);
	}
}
