// Stand-in for Glob3 Mobile's AltitudeMode: how a shape's heights are read.
package org.glob3.mobile.generated;

public enum AltitudeMode {
	RELATIVE_TO_GROUND
}
