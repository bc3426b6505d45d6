/*
 * Shows a splash layout, starts a background service, and after a two-second delay opens
 * MainActivity and finishes itself. On the first launch, judged by a has-run flag kept in
 * UserSharedPrefs, it first broadcasts a request for a home-screen shortcut and then sets the
 * flag, so later launches go straight on.
 */
package com.alrelia.rsnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.service.myService;

public class WelcomeActivity extends BaseActivity {
	private static String TAG = "WelcomeActivity";
	/**
	 * Delay in milliseconds before the posted Runnable leaves the splash screen.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	Intent intent;
	private UserSharedPrefs userSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_bg);

		userSP = new UserSharedPrefs(mContext);

		Intent serviceIntent = new Intent(this, myService.class);
		serviceIntent.setAction("com.alrelia.rsnews.service.MY_SERVICE");
		startService(serviceIntent);

		// The Runnable runs on the main thread; both branches start MainActivity and call finish,
		// so Back does not return to the splash screen.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!userSP.getHasRunned()) {
					createShortcut();
					Log.e(TAG, "是否运行过-->" + userSP.getHasRunned());
					// The flag is set right after the shortcut request, so the request is sent
					// only while the flag is still false.
					userSP.openEditor();
					userSP.setHasRunned(true);
					userSP.closeEditor();
					intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Log.e(TAG, "是否运行过-->" + userSP.getHasRunned());
					intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}, SPLASH_DISPLAY_LENGHT);
	}

	/**
	 * Builds the launcher's install-shortcut broadcast with the app name, the launcher icon and an
	 * Intent that reopens this activity; whether a shortcut appears depends on the launcher that
	 * receives it.
	 */
	private void createShortcut() {

		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 应该显示快捷方式的名字
		String title = getResources().getString(R.string.app_name);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 当点击快捷图标的时候，应该启动哪个应用程序的服务
		Intent myIntent = new Intent(this, WelcomeActivity.class);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

		// 发送广播
		sendBroadcast(shortcutintent);
	}

}
