// Stand-in for Glob3 Mobile's GEO2DPolygonData: the outer ring and holes of one polygon.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEO2DPolygonData {

	private final ArrayList<Geodetic2D> _coordinates;
	private final ArrayList<ArrayList<Geodetic2D>> _holesCoordinatesArray;

	public GEO2DPolygonData(ArrayList<Geodetic2D> coordinates,
			ArrayList<ArrayList<Geodetic2D>> holesCoordinatesArray) {
		_coordinates = coordinates;
		_holesCoordinatesArray = holesCoordinatesArray;
	}

	public ArrayList<Geodetic2D> getCoordinates() {
		return _coordinates;
	}

	public ArrayList<ArrayList<Geodetic2D>> getHolesCoordinatesArray() {
		return _holesCoordinatesArray;
	}
}
