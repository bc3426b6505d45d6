// Stand-in for Glob3 Mobile's Angle: an angle in degrees.
package org.glob3.mobile.generated;

public class Angle {

	public final double _degrees;

	private Angle(double degrees) {
		_degrees = degrees;
	}

	public static Angle fromDegrees(double degrees) {
		return new Angle(degrees);
	}
}
