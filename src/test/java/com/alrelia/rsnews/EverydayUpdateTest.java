package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrelia.rsnews.activity.EverydayUpdateActivity;

import java.time.LocalDate;
import java.util.List;

import org.glob3.mobile.generated.GEOPolygonRasterSymbol;
import org.glob3.mobile.generated.GEOSymbol;
import org.glob3.mobile.generated.MeshRenderer;
import org.glob3.mobile.generated.GEORenderer;
import org.glob3.mobile.specific.G3MWidget_Android;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The last seven days; the chosen day's updates from the data portal drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class EverydayUpdateTest {

	/**
	 * DAYS[i] is the button for i + 1 days back, so date1 is yesterday.
	 */
	private static final int[] DAYS = { R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5, R.id.date6, R.id.date7 };

	private EverydayUpdateActivity screen;

	@Test
	public void drawsTheChosenDaysUpdatesAndCountsThem() {
		Backend.use();
		long running = Backend.threadsIn(EverydayUpdateActivity.class); // those of earlier tests' screens
		ActivityController<EverydayUpdateActivity> opened = Robolectric.buildActivity(EverydayUpdateActivity.class).setup();
		screen = opened.get();
		for (int i = 0; i < 7; i++)
			assertEquals(String.format("%02d", LocalDate.now().minusDays(i + 1).getDayOfMonth()), text(DAYS[i]));
		G3MWidget_Android map = (G3MWidget_Android) ((ViewGroup) screen.findViewById(R.id.update_G3M_lay)).getChildAt(0);
		GEORenderer outlines = (GEORenderer) map.getRenderers().get(0);
		List<GEOSymbol> symbols = outlines.getSymbols();
		MeshRenderer meshes = (MeshRenderer) map.getRenderers().get(1);

		// yesterday is fetched on opening: 14 images, all polygons
		awaitTitle(1, 14);
		assertEquals(14, symbols.size());
		assertTrue(symbols.get(13) instanceof GEOPolygonRasterSymbol);
		assertEquals(0, meshes.getMeshes().size());

		screen.findViewById(R.id.btn_update_date).performClick();
		// three days back: 9 images, of which two multipolygons become meshes of two strips each
		// (the stand-in's GEORenderer adds each load to the symbols of earlier ones)
		choose(3);
		awaitTitle(3, 9);
		// 14 from yesterday's load, plus the 7 images of 9 that are not multipolygons.
		assertEquals(14 + 7, symbols.size());
		assertEquals(2, meshes.getMeshes().size());
		// The second mesh has two strips, one per part of its multipolygon.
		assertEquals(2, meshes.getMeshes().get(1).getLines().size());

		// a day without updates counts 0 and shows no outlines; the next day with updates shows them
		choose(6);
		awaitTitle(6, 0);
		// A day with 0 updates disables both renderers rather than clearing them.
		assertFalse(outlines.isEnable());
		assertFalse(meshes.isEnable());
		choose(1);
		awaitTitle(1, 14);
		assertTrue(outlines.isEnable() && meshes.isEnable());

		opened.pause().stop().destroy();
		Backend.waitFor(() -> Backend.threadsIn(EverydayUpdateActivity.class) == running); // its compass thread ends with it
	}

	private void choose(int daysBack) {
		// The button must be shown, not just present, before the click. daysBack runs from 1 to 7.
		assertTrue(screen.findViewById(DAYS[daysBack - 1]).isShown());
		((RadioButton) screen.findViewById(DAYS[daysBack - 1])).performClick();
	}

	private void awaitTitle(int daysBack, int count) {
		// There are two spaces before 共; the date is in yyyy-MM-dd form.
		String title = "更新日期:" + LocalDate.now().minusDays(daysBack) + "  共更新 " + count + " 景";
		Backend.waitFor(() -> text(R.id.update_title_tv).equals(title));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
