// Stand-in for Glob3 Mobile's Sector: a layer's extent; only the whole sphere is used.
package org.glob3.mobile.generated;

public class Sector {

	public static Sector fullSphere() {
		return new Sector();
	}
}
