// Stand-in for Glob3 Mobile's GEOPolygonRasterSymbol: a polygon with its outline and surface styles.
package org.glob3.mobile.generated;

public class GEOPolygonRasterSymbol extends GEOSymbol {

	private final GEO2DPolygonData _polygonData;
	private final GEO2DLineRasterStyle _lineStyle;
	private final GEO2DSurfaceRasterStyle _surfaceStyle;

	public GEOPolygonRasterSymbol(GEO2DPolygonData polygonData, GEO2DLineRasterStyle lineStyle,
			GEO2DSurfaceRasterStyle surfaceStyle) {
		_polygonData = polygonData;
		_lineStyle = lineStyle;
		_surfaceStyle = surfaceStyle;
	}

	public GEO2DPolygonData getPolygonData() {
		return _polygonData;
	}

	public GEO2DLineRasterStyle getLineStyle() {
		return _lineStyle;
	}

	public GEO2DSurfaceRasterStyle getSurfaceStyle() {
		return _surfaceStyle;
	}
}
