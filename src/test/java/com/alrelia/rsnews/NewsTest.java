/*
 * Drives NewsActivity's XListView against Backend: a first page of 10 items, a pull-to-refresh and
 * a load-more that each end after 2 s of looper time, a tap that opens NewsDetailActivity with its
 * pictures and body, and its share intent. The second test points the server host elsewhere and
 * expects the failure toast.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.NewsActivity;
import com.alrelia.rsnews.activity.NewsDetailActivity;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.entity.News;
import com.alrelia.rsnews.views.XListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** Rows of the list between the header and the footer. */
	private static int rows(XListView list) {
		// getCount includes the header and footer rows, hence minus 2; before data arrives there
		// is no adapter and the count is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	@Test
	public void pagesOpensDetailWithPicturesAndShares() {
		Backend.use();
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // as the user's finger puts it
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		XListView list = activity.findViewById(R.id.news_center_news_list_listview);
		Backend.waitFor(() -> rows(list) == 10);
		// Position 0 is the header, so position 1 is the first item.
		News first = (News) list.getItemAtPosition(1);
		assertEquals("新一批高分辨率影像入库", first.getNewsInfoTitle());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
		// a pull of 200 px at the top: the header shows, and ends its refresh after 2 s
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 210, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 210, 0));
		TextView headerHint = list.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals("正在加载...", headerHint.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("下拉刷新", headerHint.getText().toString());

		// "load more" fetches page 2 after 2 s: the last two items
		list.getAdapter().getView(11, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Page 2 adds two items, giving 12 rows with the last at position 12.
		Backend.waitFor(() -> rows(list) == 12);
		assertEquals("平台服务时间调整", ((News) list.getItemAtPosition(12)).getNewsInfoTitle());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// Robolectric records the started intent without launching it, so the detail screen is
		// built from it here.
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertEquals(first.getNewsInfoTitle(), ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
		ListView pictures = detail.findViewById(R.id.news_pictuer_list);
		assertEquals(2 + 1, pictures.getAdapter().getCount()); // two pictures, then the body
		// Position 2 is the body row, after the two pictures at 0 and 1.
		assertEquals(first.getNewsInfoBody(), ((TextView) pictures.getAdapter().getView(2, null, pictures)).getText().toString());
		ImageView picture = pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.news_pictuer);
		Backend.waitFor(() -> picture.getDrawable() != null);

		detail.findViewById(R.id.right_btn).performClick();
		// The share button starts a chooser; the send intent it wraps is in EXTRA_INTENT.
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(first.getNewsInfoBody(), send.getStringExtra(Intent.EXTRA_TEXT));
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The first stream is the picture's address on the server built from Backend.HOST.
		assertEquals(Uri.parse(Backend.HOST + "_v2.0/newsimg/n1.png"), streams.get(0));
	}

	@Test
	public void failedRequestSaysSo() {
		Backend.use();
		BasicSharedPref sp = new BasicSharedPref(RuntimeEnvironment.getApplication());
		sp.openEditor();
		// A host on port 9 of the local machine, against which the request fails, as the toast
		// below shows.
		sp.setServerHost("http://127.0.0.1:9/gtwelook");
		sp.closeEditor();
		Robolectric.setupActivity(NewsActivity.class);
		Backend.waitFor(() -> "获取公告信息失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
