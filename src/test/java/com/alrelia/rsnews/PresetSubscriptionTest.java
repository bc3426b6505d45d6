/*
 * Drives the presets page of a new MainActivity: saving with nothing picked is refused, taps
 * toggle presets, and saving stores the two picked ones with server-issued subsids, after which
 * the subscription list fragment is shown. Subscribed's helpers return the page, a table column
 * and the shown fragment.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.fragment.Fragment_SubscriptioList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The six presets of Fragment_book, saved to the server and the local "list" table. */
@RunWith(RobolectricTestRunner.class)
public class PresetSubscriptionTest {

	@Test
	public void savingPickedPresetsRegistersThemAndShowsTheList() {
		Application app = Backend.use();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = Subscribed.page(main);

		// With nothing picked, saving only toasts and writes no row.
		page.findViewById(R.id.dingyue_button_no).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("没有选择不可以订阅", ShadowToast.getTextOfLatestToast());
		assertTrue(Subscribed.column(app, "list", "subsid", null).isEmpty());

		page.findViewById(R.id.layout1).performClick(); // 北京 优于1M 正射 全色
		page.findViewById(R.id.layout3).performClick(); // 广东, picked and unpicked
		page.findViewById(R.id.layout3).performClick();
		page.findViewById(R.id.layout2).performClick(); // 上海 1-3M 正射 多光谱
		// A preset's third child shows whether it is picked: visible on layout1, gone on layout3
		// after its second tap.
		assertEquals(View.VISIBLE, ((ViewGroup) page.findViewById(R.id.layout1)).getChildAt(2).getVisibility());
		assertEquals(View.GONE, ((ViewGroup) page.findViewById(R.id.layout3)).getChildAt(2).getVisibility());
		Subscribed.save(main);

		// Only the two presets still picked are saved; 广东 is absent.
		assertEquals(List.of("北京", "上海"), Subscribed.column(app, "list", "province", null));
		assertEquals(List.of("优于1M", "1-3M"), Subscribed.column(app, "list", "resolution", null));
		assertEquals(List.of("全色", "多光谱"), Subscribed.column(app, "list", "spectrum", null));
		List<String> ids = Subscribed.column(app, "list", "subsid", null); // the server's subsIds
		// Distinct all-digit ids show each preset got its own server registration.
		assertTrue(ids.get(0).matches("\\d+") && ids.get(1).matches("\\d+"));
		assertNotEquals(ids.get(0), ids.get(1));

		assertTrue(Subscribed.shown(main) instanceof Fragment_SubscriptioList);
		// The list shows the two saved subscriptions.
		assertEquals(2, Subscribed.list(main).getCount());
	}
}
