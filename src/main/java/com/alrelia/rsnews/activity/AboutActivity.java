package com.alrelia.rsnews.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrelia.rsnews.R;

/**
 * 类描述: 关于我们
 */
public class AboutActivity extends BaseActivity {
	private Button left_btn, right_btn;
	private TextView title_tv;
	private TextView about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initHead();
		initViews();
	}

	private void initHead() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		left_btn.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the button's space in the header layout.
		right_btn.setVisibility(View.INVISIBLE);
		title_tv.setText(getResources().getString(R.string.about_us));
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The phone and copyright lines come from the layout; the version line gets the version name.
	 */
	private void initViews() {
		about_version = (TextView) findViewById(R.id.about_version);
		String versionName;
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Shown when the app's own package cannot be found, so the version line still gets a
			// value.
			versionName = "1.0";
		}
		about_version.setText(getResources().getString(R.string.about_version) + versionName);
	}
}
