package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.MainActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: myService asks over CometD for the stored subscriptions' updates; NewsListener stores them once. */
@RunWith(RobolectricTestRunner.class)
public class PushedUpdatesTest {

	@Test
	public void serviceStoresEachUpdateOnceAndTheListShowsThemUnread() {
		Application app = Backend.use();
		MainActivity main = Subscribed.presets(R.id.layout1, R.id.layout2); // 北京 优于1M 正射 全色, 上海 1-3M 正射 多光谱
		ListView list = Subscribed.list(main);

		Subscribed.push(app, 4);
		assertEquals(4, Subscribed.column(app, "subscriptvo", "isread", null).size());
		LocalDate today = LocalDate.now();
		assertLine(list.getChildAt(0), R.id.list_data01, R.id.list_icon01, today.minusDays(1) + " 共  4 景");
		assertLine(list.getChildAt(0), R.id.list_data02, R.id.list_icon02, today.minusDays(3) + " 共  3 景");
		assertLine(list.getChildAt(1), R.id.list_data01, R.id.list_icon01, today.minusDays(1) + " 共  3 景");
		assertLine(list.getChildAt(1), R.id.list_data02, R.id.list_icon02, today.minusDays(2) + " 共  3 景");

		Subscribed.push(app, 8); // the same four updates again
		assertEquals(4, Subscribed.column(app, "subscriptvo", "isread", null).size());
	}

	private static void assertLine(View row, int line, int mark, String start) {
		String text = ((TextView) row.findViewById(line)).getText().toString();
		assertTrue(text, text.startsWith(start) && text.endsWith("%覆盖"));
		assertEquals(View.VISIBLE, row.findViewById(mark).getVisibility());
	}
}
