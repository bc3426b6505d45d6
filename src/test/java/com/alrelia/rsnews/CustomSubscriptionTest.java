/*
 * Exercises the custom subscription form: the order of its validation toasts, and a save that
 * registers with the server, stores a row in the local "list" table and opens ListActivity. It
 * also covers the duplicate limit, the ten-row limit and the no-network path. save clicks and
 * pumps the looper until either a toast or a started activity shows, because the request runs off
 * the UI thread. rows reads the table back in id order as "province type spectrum resolution". The
 * Subscribed helpers reach into MainActivity's subscription tab and the database.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.ListActivity;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.activity.subscription;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.DBhelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The custom subscription form that MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class CustomSubscriptionTest {

	@Test
	public void formReportsEachEmptyGroupThenRegistersStoresAndListsTheSubscription() {
		Backend.use();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Subscribed.page(main).findViewById(R.id.right_btn).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(subscription.class.getName(), opened.getComponent().getClassName());
		subscription form = Robolectric.buildActivity(subscription.class, opened).setup().get();

		// Each save names the first empty group in a fixed order: region, image type, spectrum,
		// resolution. Filling one group at a time steps through every message.
		assertEquals("地域信息不能为空！", save(form));
		((EditText) form.findViewById(R.id.search_edit)).setText("北京");
		assertEquals("影像为空", save(form));
		form.findViewById(R.id.zhengshe).performClick();
		assertEquals("光谱为空", save(form));
		form.findViewById(R.id.quanse).performClick();
		assertEquals("分辨率为空", save(form));
		form.findViewById(R.id.onem).performClick();
		// With every group filled, the save opens the list instead of refusing.
		save(form);

		Application app = form.getApplication();
		// The row holds stored values rather than button labels; for example, the resolution
		// button is kept as "(0,1)".
		assertEquals(List.of("北京 正射 QS (0,1)"), rows(app));
		// registered with the server under its subsId and these conditions: its updates (4 and 3 images) come
		String id = Subscribed.column(app, "list", "subsid", null).get(0);
		// Pushes two updates. The query then returns the allnumbers column of the subscriptvo rows
		// whose subsid is this subscription's.
		Subscribed.push(app, 2);
		assertEquals(List.of("4", "3"), Subscribed.column(app, "subscriptvo", "allnumbers", "subsid=?", id));

		// The successful save left its ListActivity intent queued; building from it shows the
		// single stored row.
		Intent shown = shadowOf(form).getNextStartedActivity();
		ListActivity list = Robolectric.buildActivity(ListActivity.class, shown).setup().get();
		ListView rows = list.findViewById(R.id.list);
		assertEquals(1, rows.getCount());
		assertEquals("北京", ((TextView) rows.getChildAt(0).findViewById(R.id.province)).getText().toString());
		assertEquals("(0,1)", ((TextView) rows.getChildAt(0).findViewById(R.id.resolution)).getText().toString());

		// Saving the same choices again is refused, and no row is added.
		assertEquals("存在相同数据", save(form));
		assertEquals(1, rows(app).size());

		// backing out of the form: MainActivity shows the list; on the next launch, so does its tab after a second one
		shadowOf(main).receiveResult(opened, shadowOf(form).getResultCode(), null);
		// Delivering the form's result to MainActivity makes its subscription tab show the one
		// stored row.
		assertEquals(1, Subscribed.list(main).getCount());
		// A fresh MainActivity stands for the next launch. After the second save's result arrives,
		// exactly one subscription list must remain in the centre container.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Subscribed.page(main).findViewById(R.id.right_btn).performClick();
		opened = shadowOf(main).getNextStartedActivity();
		form = Robolectric.buildActivity(subscription.class, opened).setup().get();
		((EditText) form.findViewById(R.id.search_edit)).setText("湖北");
		form.findViewById(R.id.yuanshi).performClick();
		form.findViewById(R.id.quanse).performClick();
		form.findViewById(R.id.one_threem).performClick();
		save(form);
		shadowOf(main).receiveResult(opened, shadowOf(form).getResultCode(), null);
		ShadowLooper.idleMainLooper();
		ViewGroup pages = main.findViewById(R.id.main_center_fragment);
		int lists = 0;
		// Counts the page children that hold a subscription list view.
		for (int i = 0; i < pages.getChildCount(); i++)
			lists += pages.getChildAt(i).findViewById(R.id.subscribe_data_list) == null ? 0 : 1;
		assertEquals(1, lists); // the new list replaces the earlier one
		// Switching to the subscriptions tab shows both rows.
		main.findViewById(R.id.raido_data_book).performClick();
		assertEquals(2, Subscribed.list(main).getCount());
	}

	@Test
	public void anEleventhSubscriptionIsRefused() {
		Backend.use();
		subscription form = Robolectric.buildActivity(subscription.class).setup().get();
		((EditText) form.findViewById(R.id.search_edit)).setText("湖北");
		form.findViewById(R.id.duoguangpu).performClick();
		// Two image types times five resolutions give ten distinct combinations with the same
		// region and spectrum, each saved once. Popping the started intent after each save stops
		// the next save's wait from ending on the old queued intent.
		for (int type : new int[] { R.id.zhengshe, R.id.yuanshi }) {
			form.findViewById(type).performClick();
			for (int band : new int[] { R.id.onem, R.id.one_threem, R.id.three_eigthm, R.id.eigth_thirtym, R.id.thirtym }) {
				form.findViewById(band).performClick();
				save(form);
				shadowOf(form).getNextStartedActivity();
			}
		}
		// The set of subsids counts distinct registrations, so ten means each save got its own id.
		assertEquals(10, new HashSet<>(Subscribed.column(form.getApplication(), "list", "subsid", null)).size());
		((EditText) form.findViewById(R.id.search_edit)).setText("浙江");
		// A new region gets past the duplicate check, so this refusal comes from the ten-row
		// limit.
		assertEquals("数量不能超过10条", save(form));
		assertEquals(10, rows(form.getApplication()).size());
	}

	@Test
	public void nothingIsStoredWhenTheServerCannotBeReached() {
		Application app = Backend.use();
		BasicSharedPref host = new BasicSharedPref(app);
		host.openEditor();
		// A local port where the test expects the connection to fail.
		host.setServerHost("http://127.0.0.1:1/gtwelook");
		host.closeEditor();
		subscription form = Robolectric.buildActivity(subscription.class).setup().get();
		((EditText) form.findViewById(R.id.search_edit)).setText("北京");
		form.findViewById(R.id.yuanshi).performClick();
		form.findViewById(R.id.gaoguangpu).performClick();
		form.findViewById(R.id.thirtym).performClick();
		// When the network fails, the form shows this toast, stores nothing and opens no list.
		assertEquals("请检查您的网络...", save(form));
		assertTrue(rows(app).isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** Taps save and waits for a toast or the list the form opens (the request runs off the UI thread). */
	private static String save(Activity form) {
		ShadowToast.reset();
		form.findViewById(R.id.save_subscribe).performClick();
		// Either outcome ends the wait. When a list opens, the returned toast text may be null.
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(form).peekNextStartedActivity() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<String> rows(Application app) {
		List<String> rows = new ArrayList<>();
		// The database and the cursor both close through try-with-resources. Ordering by id keeps
		// the rows in insertion order.
		try (SQLiteDatabase db = new DBhelper(app).getReadableDatabase(); Cursor c = db.query("list", null, null, null, null, null, "id")) {
			while (c.moveToNext())
				rows.add(c.getString(c.getColumnIndex("province")) + " " + c.getString(c.getColumnIndex("imagetype")) + " "
						+ c.getString(c.getColumnIndex("spectrum")) + " " + c.getString(c.getColumnIndex("resolution")));
		}
		return rows;
	}
}
