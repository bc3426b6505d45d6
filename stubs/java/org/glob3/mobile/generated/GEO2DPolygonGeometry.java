// Stand-in for Glob3 Mobile's GEO2DPolygonGeometry: a GeoJSON Polygon.
package org.glob3.mobile.generated;

public class GEO2DPolygonGeometry extends GEOGeometry {

	private final GEO2DPolygonData _polygonData;

	public GEO2DPolygonGeometry(GEO2DPolygonData polygonData) {
		_polygonData = polygonData;
	}

	public GEO2DPolygonData getPolygonData() {
		return _polygonData;
	}
}
