package com.alrelia.rsnews.activity;

import org.glob3.mobile.generated.Color;
import org.glob3.mobile.generated.GEO2DLineRasterStyle;
import org.glob3.mobile.generated.GEO2DSurfaceRasterStyle;
import org.glob3.mobile.generated.GEOGeometry;

/**
 * Styles the map screens' symbolizers give to image outlines: a yellow line two pixels wide and a
 * semi-transparent yellow surface, the same for every geometry.
 */
public class Symbology {

	/**
	 * In pixels.
	 */
	private static final float LINE_WIDTH = 2.0f;

	public static GEO2DLineRasterStyle createLineRasterStyle(GEOGeometry geometry) {
		// RGBA parts run from 0 to 1: full red and green with no blue gives opaque yellow.
		return new GEO2DLineRasterStyle(Color.fromRGBA(1f, 1f, 0f, 1f), LINE_WIDTH);
	}

	/**
	 * Polygon outlines use the same style as lines.
	 */
	public static GEO2DLineRasterStyle createPolygonLineRasterStyle(GEOGeometry geometry) {
		return createLineRasterStyle(geometry);
	}

	public static GEO2DSurfaceRasterStyle createPolygonSurfaceRasterStyle(GEOGeometry geometry) {
		// The same yellow at 30% opacity, so the map shows through.
		return new GEO2DSurfaceRasterStyle(Color.fromRGBA(1f, 1f, 0f, 0.3f));
	}
}
