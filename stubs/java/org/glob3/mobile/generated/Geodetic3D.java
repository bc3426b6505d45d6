// Stand-in for Glob3 Mobile's Geodetic3D: a latitude, longitude and height in metres.
package org.glob3.mobile.generated;

public class Geodetic3D {

	public final Angle _latitude;
	public final Angle _longitude;
	public final double _height;

	public Geodetic3D(Angle latitude, Angle longitude, double height) {
		_latitude = latitude;
		_longitude = longitude;
		_height = height;
	}

	public static Geodetic3D fromDegrees(double latitude, double longitude, double height) {
		return new Geodetic3D(Angle.fromDegrees(latitude), Angle.fromDegrees(longitude), height);
	}
}
