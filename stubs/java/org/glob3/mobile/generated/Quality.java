// Stand-in for Glob3 Mobile's Quality: the planet renderer's tile quality.
package org.glob3.mobile.generated;

public enum Quality {
	QUALITY_MEDIUM
}
