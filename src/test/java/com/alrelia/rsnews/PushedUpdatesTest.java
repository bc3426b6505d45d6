/*
 * Subscribes two presets and runs myService twice with the same four updates, opening 北京 in
 * between. The first run must store four subscriptvo rows, show every update line as unread and
 * raise one notification. The second run must add neither rows nor a notification. The last check
 * makes sure a recycled row view gets its marks reset.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.listview.MyListViewActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** myService asks over CometD for the stored subscriptions' updates; NewsListener stores them once. */
@RunWith(RobolectricTestRunner.class)
public class PushedUpdatesTest {

	@Test
	public void serviceStoresEachUpdateOnceAndTheListShowsThemUnread() {
		Application app = Backend.use();
		MainActivity main = Subscribed.presets(R.id.layout1, R.id.layout2); // 北京 优于1M 正射 全色, 上海 1-3M 正射 多光谱
		ListView list = Subscribed.list(main);

		// push counts "sendMessage" broadcasts over the app's whole history, so 4 here covers only
		// this first run.
		Subscribed.push(app, 4);
		assertEquals(4, Subscribed.column(app, "subscriptvo", "isread", null).size());
		LocalDate today = LocalDate.now();
		// 北京's row shows its two updates newest first: yesterday's with four scenes, then the one
		// from three days ago with three.
		assertLine(list.getChildAt(0), R.id.list_data01, R.id.list_icon01, today.minusDays(1) + " 共  4 景");
		assertLine(list.getChildAt(0), R.id.list_data02, R.id.list_icon02, today.minusDays(3) + " 共  3 景");
		assertLine(list.getChildAt(1), R.id.list_data01, R.id.list_icon01, today.minusDays(1) + " 共  3 景");
		assertLine(list.getChildAt(1), R.id.list_data02, R.id.list_icon02, today.minusDays(2) + " 共  3 景");
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(notifications).size());
		notifications.cancelAll(); // the user dismisses it

		list.performItemClick(list.getChildAt(0), 0, 0); // opening 北京's updates reads them
		Robolectric.buildActivity(MyListViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Because the count is cumulative, 8 means the second run sent four more broadcasts.
		Subscribed.push(app, 8); // the same four updates again
		assertEquals(4, Subscribed.column(app, "subscriptvo", "isread", null).size());
		assertEquals(0, shadowOf(notifications).size()); // no update is new
		// 上海's row view, unread, reused for 北京, read
		View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
		// The recycled view comes from an unread row with both marks VISIBLE, so getView has to
		// hide them itself.
		assertEquals(View.GONE, reused.findViewById(R.id.list_icon01).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.list_icon02).getVisibility());
	}

	/**
	 * Checks a line's date, its scene count and its "%覆盖" ending, and that its unread mark shows;
	 * the text also serves as the failure message.
	 */
	private static void assertLine(View row, int line, int mark, String start) {
		String text = ((TextView) row.findViewById(line)).getText().toString();
		assertTrue(text, text.startsWith(start) && text.endsWith("%覆盖"));
		assertEquals(View.VISIBLE, row.findViewById(mark).getVisibility());
	}
}
