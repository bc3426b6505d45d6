/*
 * Inflates the activity_photo layout and nothing more; its view setup, listener binding and click
 * handling are empty, so the three fields are never assigned.
 */
package com.alrelia.rsnews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrelia.rsnews.R;

/**
 * 类描述:拍照界面
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton camera;
	private ImageButton image2;
	private TextView photoshop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_photo);
		initViews();
		bindListener();
	}
	
	private void bindListener() {
	}

	private void initViews() {
	}

	@Override
	public void onClick(View v) {
	}
}
