/*
 * Drives SystemSetActivity. The three toggles are stored in SetSharedPrefs and restored on the
 * next opening, and the push toggle also switches PushManager and starts or stops myService. Other
 * tests cover the cache size display and clearing, and the version shown on the screen and in
 * AboutActivity. They also cover the version check against the backend in three outcomes: an
 * offered update whose download leaves no APK and starts no install, a "latest" answer, and a
 * connection failure.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrelia.rsnews.activity.AboutActivity;
import com.alrelia.rsnews.activity.SystemSetActivity;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.SetSharedPrefs;
import com.alrelia.rsnews.service.myService;
import com.alrelia.rsnews.util.FileCache;
import com.baidu.android.pushservice.PushManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemSetTest {

	/**
	 * States of the push, voice hint and download toggles, in that order.
	 */
	private static List<Boolean> toggles(SystemSetActivity set) {
		return List.of(((ToggleButton) set.findViewById(R.id.news_push_togbtn)).isChecked(),
				((ToggleButton) set.findViewById(R.id.voice_hint_togbtn)).isChecked(),
				((ToggleButton) set.findViewById(R.id.download_lod_togbtn)).isChecked());
	}

	/**
	 * Names the service class an intent resolves to, so services are compared by class.
	 */
	private static String serviceOf(Application app, Intent intent) {
		return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
	}

	@Test
	public void togglesAreSavedAndThePushToggleSwitchesPushAndService() {
		Application app = Backend.use();
		// Push is stopped first, so isPushEnabled being true below shows that opening the screen
		// turned it back on.
		PushManager.stopWork(app);
		SystemSetActivity set = Robolectric.setupActivity(SystemSetActivity.class);
		// defaults: push on, so opening resumes push and starts the service
		assertEquals(List.of(true, false, true), toggles(set));
		assertTrue(PushManager.isPushEnabled(app));
		assertEquals(myService.class.getName(), serviceOf(app, shadowOf(app).getNextStartedService()));

		set.findViewById(R.id.news_push_togbtn).performClick();
		set.findViewById(R.id.voice_hint_togbtn).performClick();
		set.findViewById(R.id.download_lod_togbtn).performClick();
		assertFalse(PushManager.isPushEnabled(app));
		// Turning push off both stops push work and stops myService.
		assertEquals(myService.class.getName(), serviceOf(app, shadowOf(app).getNextStoppedService()));
		SetSharedPrefs saved = new SetSharedPrefs(app);
		assertEquals(List.of(false, true, false), List.of(saved.getOpenNewsPush(), saved.getOpenVoice(), saved.getOpenDownload()));

		// A new screen restores the saved states, and with push off it starts no service.
		SystemSetActivity again = Robolectric.setupActivity(SystemSetActivity.class);
		assertEquals(List.of(false, true, false), toggles(again));
		assertNull(shadowOf(app).getNextStartedService());
		again.findViewById(R.id.news_push_togbtn).performClick();
		assertTrue(PushManager.isPushEnabled(app));
		assertEquals(myService.class.getName(), serviceOf(app, shadowOf(app).getNextStartedService()));
	}

	@Test
	public void cacheSizeClearingAndAbout() throws Exception {
		Application app = Backend.use();
		// 2048 bytes in the image cache show as 2.0KB, since 2048 / 1024 = 2.0.
		File avatar = new File(new FileCache(app).getImageCacheDir(), "avatar.jpg");
		Files.write(avatar.toPath(), new byte[2048]);
		SystemSetActivity set = Robolectric.setupActivity(SystemSetActivity.class);
		TextView size = set.findViewById(R.id.clear_cache_num_tv);
		assertEquals("缓存大小：2.0KB", size.getText().toString());
		set.findViewById(R.id.clear_cache_lay).performClick();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// After clearing, the size reads 0.0B and the cache directory is empty.
		assertEquals("缓存大小：0.0B", size.getText().toString());
		assertEquals(0, avatar.getParentFile().list().length);
		// A second clear finds nothing and reports that with its own toast.
		set.findViewById(R.id.clear_cache_lay).performClick();
		assertEquals("没有需要清除的缓存数据", ShadowToast.getTextOfLatestToast());

		assertEquals("V1.0", ((TextView) set.findViewById(R.id.version_update_tv)).getText().toString());
		set.findViewById(R.id.about_lay).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndRefusedByThePackageCheck() throws Exception {
		Backend.use();
		SystemSetActivity set = Robolectric.setupActivity(SystemSetActivity.class);
		set.findViewById(R.id.version_update_lay).performClick();
		// The check answers later, so the test waits for its dialog.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("订阅更新按日汇总推送"));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs in the background, so the test waits for a dialog other than the
		// offer.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertEquals("更新失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The backend log shows the APK was requested, yet no file is kept under gt_news and no
		// install screen starts.
		assertTrue(new String(Files.readAllBytes(Paths.get("target/backend.log"))).contains("GET /gtwelook/rsnews.apk"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "gt_news/rsnews.apk").exists());
		assertNull(shadowOf(set).getNextStartedActivity()); // nothing offered for install
	}

	@Test
	public void versionCheckSaysLatestOrFailed() {
		Application app = Backend.use();
		// Sets the installed versionCode to 2, and for that version the check answers that the app
		// is already the latest.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SystemSetActivity set = Robolectric.setupActivity(SystemSetActivity.class);
		set.findViewById(R.id.version_update_lay).performClick();
		Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		BasicSharedPref sp = new BasicSharedPref(app);
		sp.openEditor();
		// Points the server host at local port 9, where the test expects the request to fail to
		// connect.
		sp.setServerHost("http://127.0.0.1:9/gtwelook");
		sp.closeEditor();
		set.findViewById(R.id.version_update_lay).performClick();
		Backend.waitFor(() -> "检测失败,连接异常!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
