// Stand-in for Glob3 Mobile's Geodetic2D: a latitude and longitude.
package org.glob3.mobile.generated;

public class Geodetic2D {

	public final Angle _latitude;
	public final Angle _longitude;

	public Geodetic2D(Angle latitude, Angle longitude) {
		_latitude = latitude;
		_longitude = longitude;
	}

	public static Geodetic2D fromDegrees(double latitude, double longitude) {
		return new Geodetic2D(Angle.fromDegrees(latitude), Angle.fromDegrees(longitude));
	}
}
