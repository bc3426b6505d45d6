// Stand-in for Glob3 Mobile's GEO2DMultiPolygonGeometry: a GeoJSON MultiPolygon.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEO2DMultiPolygonGeometry extends GEOGeometry {

	private final ArrayList<GEO2DPolygonData> _polygonsData;

	public GEO2DMultiPolygonGeometry(ArrayList<GEO2DPolygonData> polygonsData) {
		_polygonsData = polygonsData;
	}

	public ArrayList<GEO2DPolygonData> getPolygonsData() {
		return _polygonsData;
	}
}
