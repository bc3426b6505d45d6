// Stand-in for Glob3 Mobile's GEO2DMultiLineStringGeometry: a GeoJSON MultiLineString.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEO2DMultiLineStringGeometry extends GEOGeometry {

	private final ArrayList<ArrayList<Geodetic2D>> _coordinatesArray;

	public GEO2DMultiLineStringGeometry(ArrayList<ArrayList<Geodetic2D>> coordinatesArray) {
		_coordinatesArray = coordinatesArray;
	}

	public ArrayList<ArrayList<Geodetic2D>> getCoordinatesArray() {
		return _coordinatesArray;
	}
}
