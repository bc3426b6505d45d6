/*
 * Seeds one pushed update holding two images into the subscriptvo table, then opens each image
 * from MyListViewActivity into DataPriviewActivity. It checks the detail texts, the outline
 * symbol, the image quad's corners and texture path, the starting camera, the compass reset,
 * collecting once, and the layer switch carrying over to the next preview. image builds a pushed
 * image's JSON from four corners. find, widget and assertCorner dig into the view tree and the
 * map.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelia.rsnews.activity.DataPriviewActivity;
import com.alrelia.rsnews.db.DBhelper;
import com.alrelia.rsnews.listview.MyListViewActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.glob3.mobile.generated.Angle;
import org.glob3.mobile.generated.GEOPolygonRasterSymbol;
import org.glob3.mobile.generated.GEORenderer;
import org.glob3.mobile.generated.Geodetic3D;
import org.glob3.mobile.generated.Quad4coordShape;
import org.glob3.mobile.generated.ShapesRenderer;
import org.glob3.mobile.generated.TimeInterval;
import org.glob3.mobile.specific.G3MWidget_Android;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An image of a pushed update opened from MyListViewActivity in DataPriviewActivity. */
@RunWith(RobolectricTestRunner.class)
public class DataPreviewTest {

	/**
	 * Yesterday's ISO date. It goes into both the image name and the take time, so list items and
	 * preview texts can be matched exactly.
	 */
	static final String DAY = LocalDate.now().minusDays(1).toString();

	/** One image as the stand-in pushes it (catalogue shape); corners left-up, left-low, right-low, right-up. */
	static String image(String id, double[]... c) {
		// Each corner becomes "[lon,lat],", and the first corner is appended again to close the
		// ring, so four corners give five points. The centre is the midpoint of corners 0 and 2;
		// for A this is (116.325+116.425)/2 = 116.375 and (39.91+39.79)/2 = 39.85.
		String ring = "";
		for (double[] p : c)
			ring += "[" + p[0] + "," + p[1] + "],";
		return "{\"category_id\":\"2\",\"image_center_point\":{\"type\":\"Point\",\"coordinates\":["
				+ (c[0][0] + c[2][0]) / 2 + "," + (c[0][1] + c[2][1]) / 2 + "]},\"image_city\":\"北京市\",\"image_id\":\"" + id
				+ "\",\"image_product_level\":\"正射\",\"image_province\":\"北京\",\"image_resolution\":\"0.8\",\"image_satellite\":\"GF2\","
				+ "\"image_spectrum_type\":\"QS\",\"image_spectrum_type_display\":\"全色\",\"image_take_time\":\"" + DAY + " 14:03:04\","
				+ "\"name\":\"" + id + "_" + DAY + "\",\"range\":{\"type\":\"Polygon\",\"coordinates\":[[" + ring + "["
				+ c[0][0] + "," + c[0][1] + "]]]},\"thumbnail_path\":\"thumb_" + id + "\"}";
	}

	/**
	 * Corners run left-up, left-low, right-low, right-up, so A[1] is the lower-left corner and
	 * A[3] the upper-right one.
	 */
	static final double[][] A = { { 116.325, 39.91 }, { 116.315, 39.79 }, { 116.425, 39.79 }, { 116.435, 39.91 } };
	static final double[][] B = { { 116.292, 39.972 }, { 116.282, 39.852 }, { 116.392, 39.852 }, { 116.402, 39.972 } };
	/**
	 * The JSON array that the update row stores in its list column.
	 */
	static final String PUSHED = "[" + image("GF2-1001", A) + "," + image("GF2-1002", B) + "]";

	@Test
	public void previewShowsImageOnMapKeepsLayerSwitchAndCollectsOnce() {
		Context app = Backend.use();
		SQLiteDatabase db = new DBhelper(app).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("subsid", "7");
		row.put("updatedate", DAY);
		row.put("coverage", "3%");
		row.put("allnumbers", "2");
		row.put("isread", "false");
		// subsid "7" matches the subscriptioid extra that open passes to MyListViewActivity, so
		// its list shows these two images.
		row.put("list", PUSHED);
		db.insert("subscriptvo", null, row);

		// Counted before opening, so the wait after destroy compares against the threads already
		// running rather than against zero.
		long running = Backend.threadsIn(DataPriviewActivity.class); // those of earlier tests' screens
		ActivityController<DataPriviewActivity> opened = open("GF2-1001_" + DAY);
		DataPriviewActivity first = opened.get();
		assertEquals("[GF2-1001_" + DAY + ", 卫星：GF2, 光谱：QS, 类别：正射, 分辨率：0.8, 拍摄时间：" + DAY + " 14:03:04]",
				details(first).toString());
		G3MWidget_Android map = widget(first);
		// the outline goes through the symbolizer; the image lies on its corners (lower ones first)
		List<?> symbols = ((GEORenderer) map.getRenderers().get(0)).getSymbols();
		assertEquals(1, symbols.size());
		// Five points: the four corners plus the first corner repeated to close the ring.
		assertEquals(5, ((GEOPolygonRasterSymbol) symbols.get(0)).getPolygonData().getCoordinates().size());
		ShapesRenderer shapes = (ShapesRenderer) map.getRenderers().get(1);
		Quad4coordShape quad = (Quad4coordShape) shapes.getShapes().get(0);
		// Lower corners come first on the quad, so index 0 is the lower-left corner A[1] and index
		// 3 is the upper-right corner A[3].
		assertCorner(A[1], quad.getCorners().get(0));
		assertCorner(A[3], quad.getCorners().get(3));
		// The texture path is the pushed thumbnail_path with a size suffix added by the preview.
		assertEquals("http://images.example/image/thumb_GF2-1001_800_800.jpg", quad.getTextureURL().getPath());
		assertTrue(shapes.isEnable());
		// The camera starts over the image centre, whose latitude works out to 39.85 as traced in
		// image.
		assertEquals(39.85, map.getNextCamera().getGeodeticPosition()._latitude._degrees, 1e-9);

		// the compass turns a rotated camera back north
		map.setAnimatedCameraPosition(TimeInterval.fromSeconds(1), Angle.fromDegrees(70));
		// After the camera is turned to a heading of 70 degrees, tapping the compass sets the next
		// camera's heading back to 0.
		first.findViewById(R.id.tbar_compass_image).performClick();
		assertEquals(0, map.getNextCamera().getHeading()._degrees, 0);

		// collected once, refused the second time
		first.findViewById(R.id.btn_collection).performClick();
		// The collection panel is opened first. The first tap on collect stores the image; a
		// second tap on the same image is refused.
		first.findViewById(R.id.my_love_collection).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.my_love_collection).performClick();
		assertEquals("此数据已被收藏过，请不要重复收藏！", ShadowToast.getTextOfLatestToast());

		// the layer switch hides the image, and the next preview opens with it hidden
		first.findViewById(R.id.icon_left_view).performClick();
		// The left icon hides the image layer, and the outline renderer is left as it is.
		assertFalse(shapes.isEnable());
		// Destroying the first preview must end its compass thread before the second preview
		// opens. waitFor fails after 20 seconds if the thread count does not return to its earlier
		// value.
		opened.pause().stop().destroy();
		Backend.waitFor(() -> Backend.threadsIn(DataPriviewActivity.class) == running); // its compass thread ends with it
		DataPriviewActivity second = open("GF2-1002_" + DAY).get();
		ShapesRenderer shapes2 = (ShapesRenderer) widget(second).getRenderers().get(1);
		// The hidden state chosen in the first preview persists, so the second preview opens with
		// its image layer off and the show button visible.
		assertFalse(shapes2.isEnable());
		assertEquals(View.VISIBLE, second.findViewById(R.id.icon_right_view).getVisibility());
		second.findViewById(R.id.icon_right_view).performClick();
		assertTrue(shapes2.isEnable());

		second.findViewById(R.id.my_love_collection).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		Cursor c = db.rawQuery("select subsid, collect from collect order by id", null);
		// Two collect rows: the first preview's single success and this one. The last row holds
		// subscription 7 and the second image's data.
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("7", c.getString(0));
		assertTrue(c.getString(1).contains("GF2-1002"));
		c.close();
	}

	/** Taps the image's name in the subscription's updates and opens the preview it starts. */
	private static ActivityController<DataPriviewActivity> open(String name) {
		// Builds a fresh list for subscription 7 on each call, finds the TextView whose text is
		// the image's name and taps it. If the item is not found, the assertion message names it.
		MyListViewActivity list = Robolectric.buildActivity(MyListViewActivity.class,
				new Intent().putExtra("subscriptioid", "7")).setup().get();
		View item = find(list.getWindow().getDecorView(), name);
		assertNotNull(name, item);
		item.performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(DataPriviewActivity.class, started).setup();
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals the given string,
	 * or null if there is none. Hidden views are searched too.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static List<CharSequence> details(Activity a) {
		List<CharSequence> texts = new ArrayList<>();
		for (int id : new int[] { R.id.activity_data_preview_name_tv, R.id.activity_data_preview_satellite_tv,
				R.id.activity_data_preview_spectrum_tv, R.id.activity_data_preview_type_tv,
				R.id.activity_data_preview_resolution_tv, R.id.activity_data_preview_take_time_tv })
			texts.add(((TextView) a.findViewById(id)).getText());
		return texts;
	}

	static G3MWidget_Android widget(Activity a) {
		// The map widget is the first child of the preview's layout container.
		return (G3MWidget_Android) ((ViewGroup) a.findViewById(R.id.activity_data_preview_lay)).getChildAt(0);
	}

	/**
	 * Compares longitude and latitude separately, each within 1e-9 degrees.
	 */
	static void assertCorner(double[] lonLat, Geodetic3D corner) {
		assertEquals(lonLat[0], corner._longitude._degrees, 1e-9);
		assertEquals(lonLat[1], corner._latitude._degrees, 1e-9);
	}
}
