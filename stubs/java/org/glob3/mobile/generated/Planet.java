// Stand-in for Glob3 Mobile's Planet: the flat or spherical Earth a widget shows.
package org.glob3.mobile.generated;

public class Planet {

	private final boolean _flat;

	private Planet(boolean flat) {
		_flat = flat;
	}

	public static Planet createFlatEarth() {
		return new Planet(true);
	}

	public static Planet createSphericalEarth() {
		return new Planet(false);
	}
}
