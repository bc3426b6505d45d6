// Stand-in for Glob3 Mobile's GEO2DLineStringGeometry: a GeoJSON LineString.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEO2DLineStringGeometry extends GEOGeometry {

	private final ArrayList<Geodetic2D> _coordinates;

	public GEO2DLineStringGeometry(ArrayList<Geodetic2D> coordinates) {
		_coordinates = coordinates;
	}

	public ArrayList<Geodetic2D> getCoordinates() {
		return _coordinates;
	}
}
