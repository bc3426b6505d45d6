package com.alrelia.rsnews;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.fragment.Fragment_SubscriptioList;
import com.alrelia.rsnews.service.myService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: subscribes presets as a user does (Fragment_book in MainActivity), lets myService
 * fetch their pushed updates from the stand-in, and reads the local tables.
 */
final class Subscribed {

	private Subscribed() {
	}

	/** Starts MainActivity, taps the given preset layouts and saves them. */
	static MainActivity presets(int... layouts) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View book = page(main);
		for (int layout : layouts)
			book.findViewById(layout).performClick();
		save(main);
		return main;
	}

	/** Taps the preset page's save button and waits for the list page (the save runs off the UI thread). */
	static void save(MainActivity main) {
		page(main).findViewById(R.id.dingyue_button_yes).performClick();
		// The list page replaces the preset page only once the background save ends. Posted UI
		// work then runs so that callers find the list filled.
		Backend.waitFor(() -> shown(main) instanceof Fragment_SubscriptioList);
		ShadowLooper.idleMainLooper();
	}

	static android.support.v4.app.Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_center_fragment);
	}

	/** The view of the one page MainActivity has on screen (hidden pages' views are gone). */
	static View page(MainActivity main) {
		// Pending fragment work runs first, or the previous page could still be the visible one.
		ShadowLooper.idleMainLooper();
		ViewGroup pages = main.findViewById(R.id.main_center_fragment);
		View shown = null;
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Two visible pages fail the test. With none visible, the method returns null.
				assertNull("more than one page on screen", shown);
				shown = pages.getChildAt(i);
			}
		return shown;
	}

	static ListView list(MainActivity main) {
		return page(main).findViewById(R.id.subscribe_data_list);
	}

	/** Starts myService and waits until the total of "sendMessage" broadcasts reaches the given count. */
	static void push(Application app, int broadcasts) {
		// Each call makes a new service instance. The broadcast record is never cleared within a
		// test, so callers pass the running total.
		Robolectric.buildService(myService.class).create().startCommand(0, 1);
		Backend.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().filter(i -> "sendMessage".equals(i.getAction()))
				.count() == broadcasts);
		ShadowLooper.idleMainLooper();
	}

	/** One column of a table's rows (all when where is null), in id order. */
	static List<String> column(Application app, String table, String column, String where, String... args) {
		List<String> values = new ArrayList<>();
		// A null where gives every row, and args fill its "?" marks. Ordering by id keeps rows in
		// insertion order, so indexes match between calls.
		try (SQLiteDatabase db = new DBhelper(app).getReadableDatabase();
				Cursor c = db.query(table, new String[] { column }, where, args, null, null, "id")) {
			while (c.moveToNext())
				values.add(c.getString(0));
		}
		return values;
	}
}
