/*
 * Subscribes 北京 and 上海 and fetches their updates. Tapping 北京 must clear its unread marks and open
 * its updates with its subscription id. After one of its images is collected as a favourite, a
 * long press removes 北京 from the list, subscriptvo and collect tables and from the server.
 * Removing 上海 as well empties the tables and brings back the preset page. Subscribed.page asserts
 * a single visible page, so the final tab taps also check that pages don't overlap.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.DataPriviewActivity;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.listview.MyListViewActivity;
import com.alrelia.rsnews.util.HttpClientTool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The subscription list (Fragment_SubscriptioList): open one, remove them with a long press. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListTest {

	@Test
	public void tapOpensTheUpdatesAndLongPressRemovesSubscriptionsEverywhere() {
		Application app = Backend.use();
		MainActivity main = Subscribed.presets(R.id.layout1, R.id.layout2);
		Subscribed.push(app, 4);
		// Subscription ids in id order; the test treats index 0 as 北京 and index 1 as 上海.
		List<String> ids = Subscribed.column(app, "list", "subsid", null);
		ListView list = Subscribed.list(main);

		View beijing = list.getChildAt(0);
		list.performItemClick(beijing, 0, 0);
		assertEquals(View.GONE, beijing.findViewById(R.id.list_icon01).getVisibility());
		assertEquals(View.GONE, beijing.findViewById(R.id.list_icon02).getVisibility());
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MyListViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(ids.get(0), opened.getStringExtra("subscriptioid"));

		// collect one of its images (DataPriviewActivity) so that the removal has a favourite to drop
		MyListViewActivity updates = Robolectric.buildActivity(MyListViewActivity.class, opened).setup().get();
		// The outer list holds one row per update; the first row's inner list holds that update's
		// images.
		ListView images = ((ListView) updates.findViewById(R.id.waiceng)).getChildAt(0).findViewById(R.id.liceng);
		images.getChildAt(0).findViewById(R.id.txt_content).performClick();
		Intent image = shadowOf(updates).getNextStartedActivity();
		DataPriviewActivity preview = Robolectric.buildActivity(DataPriviewActivity.class, image).setup().get();
		preview.findViewById(R.id.btn_collection).performClick();
		preview.findViewById(R.id.my_love_collection).performClick();
		// The collect table now holds one row, and it belongs to 北京.
		assertEquals(ids.subList(0, 1), Subscribed.column(app, "collect", "subsid", null));

		unsubscribe(list, 0);
		assertEquals(ids.subList(1, 2), Subscribed.column(app, "list", "subsid", null));
		// Only 上海's two updates remain in subscriptvo.
		assertEquals(List.of(ids.get(1), ids.get(1)), Subscribed.column(app, "subscriptvo", "subsid", null));
		assertTrue(Subscribed.column(app, "collect", "subsid", null).isEmpty());
		assertEquals(1, list.getCount());
		assertEquals("上海", ((TextView) list.getChildAt(0).findViewById(R.id.data_titl1)).getText().toString());
		// the server no longer knows it
		assertTrue(new HttpClientTool(app).doGet(Backend.HOST + "_v2.0/delectSubsS.htm?SubsIdS=" + ids.get(0)).contains("\"code\":\"0\""));

		unsubscribe(list, 0);
		assertTrue(Subscribed.column(app, "list", "subsid", null).isEmpty());
		assertTrue(Subscribed.column(app, "subscriptvo", "subsid", null).isEmpty());
		// With no subscriptions left, the preset page with its save button is back on screen.
		assertNotNull(Subscribed.page(main).findViewById(R.id.dingyue_button_yes));
		// the tabs show one page each
		main.findViewById(R.id.raido_mine).performClick();
		assertNotNull(Subscribed.page(main).findViewById(R.id.has_logout_lay));
		main.findViewById(R.id.raido_data_book).performClick();
		assertNotNull(Subscribed.page(main).findViewById(R.id.dingyue_button_yes));
	}

	private static void unsubscribe(ListView list, int position) {
		// Calls the long-press listener directly and passes position + 1 as the row id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position + 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirming "确定" sits on the negative button, so that is the button clicked below.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Clears old toasts, so the wait below needs this removal's "删除成功！".
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Backend.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Runs pending main-thread work so the list shows the removal before the caller checks it.
		ShadowLooper.idleMainLooper();
	}
}
