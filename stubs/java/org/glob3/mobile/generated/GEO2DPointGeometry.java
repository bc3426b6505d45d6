// Stand-in for Glob3 Mobile's GEO2DPointGeometry: a GeoJSON Point.
package org.glob3.mobile.generated;

public class GEO2DPointGeometry extends GEOGeometry {

	private final Geodetic2D _position;

	public GEO2DPointGeometry(Geodetic2D position) {
		_position = position;
	}

	public Geodetic2D getPosition() {
		return _position;
	}
}
