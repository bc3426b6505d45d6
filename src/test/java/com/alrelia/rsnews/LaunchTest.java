/*
 * WelcomeActivity starts its service, opens MainActivity after a two-second delay and sends the
 * home-shortcut request once across launches; MainActivity enables push, switches tabs and shows
 * the version offer the server publishes. Time moves only through ShadowLooper, so the delay is
 * checked to the millisecond.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.activity.WelcomeActivity;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.service.myService;
import com.baidu.android.pushservice.PushManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launch, from the splash screen to MainActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void welcomeStartsTheServiceAsksForTheShortcutOnceAndOpensMainAfterTwoSeconds() {
		Application app = Backend.use();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(myService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.alrelia.rsnews.service.MY_SERVICE", service.getAction());

		// 1900 ms is just short of the delay, so nothing has started; the next 100 ms reach 2000
		// and start MainActivity.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Broadcasts are counted on the application, so the count covers every activity it has
		// run.
		assertEquals(1, shortcutRequests(app));

		// A second splash in the same app must not send another shortcut request, so the count
		// stays 1.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, shortcutRequests(app));
	}

	private static long shortcutRequests(Application app) {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	@Test
	public void mainStartsPushAndItsTabsSwitchBetweenTheDataPageAndMine() {
		Application app = Backend.use();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(PushManager.isPushEnabled(app));
		// With the list table empty, the first tab shows layout1.
		assertTrue(main.findViewById(R.id.layout1).isShown());

		main.findViewById(R.id.raido_mine).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.has_logout_lay).isShown());
		assertFalse(main.findViewById(R.id.layout1).isShown());

		// One subscription row makes the same tab show subscribe_data_list instead of layout1, as
		// the asserts below check.
		ContentValues row = new ContentValues();
		row.put("province", "北京");
		row.put("imagetype", "正射");
		row.put("spectrum", "全色");
		row.put("subsid", "1");
		row.put("resolution", "优于1M");
		new DBhelper(app).getWritableDatabase().insert("list", null, row);
		main.findViewById(R.id.raido_data_book).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.subscribe_data_list).isShown());
		assertFalse(main.findViewById(R.id.has_logout_lay).isShown());
	}

	@Test
	public void versionCheckOffersTheNewerVersionTheServerPublishes() {
		Backend.use();
		Robolectric.buildActivity(MainActivity.class).setup();
		// waitFor is needed because the offer appears only once the server has answered.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		// Only part of the message is checked: the release note text the server publishes.
		assertTrue(shadowOf(offer).getMessage().toString().contains("修复已知问题"));
	}
}
