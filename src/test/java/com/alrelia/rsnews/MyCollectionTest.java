/*
 * Fills the "list" and "collect" tables, then walks MyCollectionActivity from the condition grid
 * to the map, paging the chosen condition's images one enabled shape at a time and checking the
 * network hint. The screen field is shared by all helpers and replaced when the activity is
 * rebuilt.
 */
package com.alrelia.rsnews;

import static com.alrelia.rsnews.DataPreviewTest.A;
import static com.alrelia.rsnews.DataPreviewTest.B;
import static com.alrelia.rsnews.DataPreviewTest.assertCorner;
import static com.alrelia.rsnews.DataPreviewTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelia.rsnews.activity.MyCollectionActivity;
import com.alrelia.rsnews.comet.GetCometdData;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.model.newSubScriptImgVo;
import com.google.gson.Gson;

import java.time.Duration;

import org.glob3.mobile.generated.Quad4coordShape;
import org.glob3.mobile.generated.Shape;
import org.glob3.mobile.generated.ShapesRenderer;
import org.glob3.mobile.specific.G3MWidget_Android;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The saved conditions, one chosen, its collected images paged through on the map. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

	private MyCollectionActivity screen;

	@Test
	public void choosesConditionAndPagesThroughItsCollectedImages() {
		SQLiteDatabase db = new DBhelper(Backend.use()).getWritableDatabase();
		// Built on empty tables: asking for conditions only toasts and the condition panel stays
		// hidden.
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		click(R.id.more_btn);
		assertEquals("亲,您还没有收藏数据哦!赶紧去订阅收藏吧!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.select_condition_lay).getVisibility());

		// Two conditions, subsids 7 and 8; only 7 gets collected images below.
		condition(db, "7", "北京");
		condition(db, "8", "上海");
		// collected as DataPriviewActivity stores them: the pushed image as Gson JSON
		for (newSubScriptImgVo image : GetCometdData.getSubScriptImgVoData(DataPreviewTest.PUSHED)) {
			ContentValues row = new ContentValues();
			row.put("subsid", "7");
			row.put("collect", new Gson().toJson(image));
			db.insert("collect", null, row);
		}
		// Rebuilt after the inserts; the first screen was created with the tables empty.
		screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		// The map's first renderer holds the image shapes that shown inspects.
		ShapesRenderer shapes = (ShapesRenderer) map().getRenderers().get(0);
		click(R.id.more_btn);
		click(R.id.step_second_refresh_btn);
		assertEquals("亲,必须选择一个条件进行筛选哦!", ShadowToast.getTextOfLatestToast());
		// Labels read province, a line break, then resolution, image type and spectrum, as
		// condition stored them; 上海 is subsid 8, which has no collected images.
		choose("上海\n[0,1) 正射 QS");
		assertEquals("亲,该区域还没有收藏数据哦!", ShadowToast.getTextOfLatestToast());
		choose("北京\n[0,1) 正射 QS");

		// the map step: page 1 of 2, the first image on its corners, the camera over it
		assertEquals("1/2", text(R.id.num_group_tv2) + text(R.id.num_group_tv1) + text(R.id.num_group_tv));
		assertEquals(View.GONE, screen.findViewById(R.id.select_condition_lay).getVisibility());
		assertCorner(A[1], shown(shapes).getCorners().get(0));
		assertEquals(39.85, map().getNextCamera().getGeodeticPosition()._latitude._degrees, 1e-9);
		// Raise goes back a page; on page 1 it only toasts.
		click(R.id.num_raise_btn);
		assertEquals("当前为第一页", ShadowToast.getTextOfLatestToast());
		// Drop moves to page 2, where the second image's shape is the one enabled.
		click(R.id.num_drop_btn);
		assertEquals("2", text(R.id.num_group_tv2));
		assertCorner(B[1], shown(shapes).getCorners().get(0));
		click(R.id.num_drop_btn);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(R.id.num_group_tv2));

		// off Wi-Fi the hint shows each time until "no more"; on Wi-Fi it doesn't
		assertEquals(View.VISIBLE, hint());
		// The default network, saved below as mobile, is not Wi-Fi, so the hint shows; next time
		// hides it only for now, and reopening off Wi-Fi shows it again.
		click(R.id.hint_nexttime_btn);
		ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		reopenMap();
		assertEquals(View.GONE, hint());
		// Back on the saved network, the hint returns because only next time was chosen.
		shadowOf(net).setActiveNetworkInfo(mobile);
		reopenMap();
		assertEquals(View.VISIBLE, hint());
		click(R.id.hint_nomore_btn);
		// After no more, the hint stays hidden even off Wi-Fi.
		reopenMap();
		assertEquals(View.GONE, hint());
	}

	/** Back to the list, then the same condition again. */
	private void reopenMap() {
		// With no choose call, the condition picked before stays selected and is confirmed again.
		click(R.id.refresh_map_btn);
		click(R.id.more_btn);
		click(R.id.step_second_refresh_btn);
	}

	private int hint() {
		return screen.findViewById(R.id.net_hint_lay).getVisibility();
	}

	/**
	 * Only subsid and province vary; image type, spectrum and resolution are shared, so labels
	 * differ by province.
	 */
	private static void condition(SQLiteDatabase db, String subsid, String province) {
		ContentValues row = new ContentValues();
		row.put("subsid", subsid);
		row.put("province", province);
		row.put("imagetype", "正射");
		row.put("spectrum", "QS");
		row.put("resolution", "[0,1)");
		db.insert("list", null, row);
	}

	/** Taps the condition's radio in the grid, then confirms. */
	private void choose(String condition) {
		// 100 ms of main-looper time lets the grid build its item views before find searches them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		find(screen.findViewById(R.id.conditions_gv), condition).performClick();
		click(R.id.step_second_refresh_btn);
	}

	private void click(int id) {
		// Fails if the view is hidden, since performClick would still run its listener.
		assertTrue(screen.findViewById(id).isShown());
		screen.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private G3MWidget_Android map() {
		// The map widget is the first child of G3M_lay.
		return (G3MWidget_Android) ((ViewGroup) screen.findViewById(R.id.G3M_lay)).getChildAt(0);
	}

	/** The one shape left enabled. */
	private static Quad4coordShape shown(ShapesRenderer shapes) {
		// Fails on a second enabled shape; returns null when none is enabled.
		Quad4coordShape shown = null;
		for (Shape shape : shapes.getShapes())
			if (shape.isEnable()) {
				assertFalse(shown != null);
				shown = (Quad4coordShape) shape;
			}
		return shown;
	}
}
