// Stand-in for Glob3 Mobile's GEOMultiLine2DMeshSymbol: lines turned into one Mesh (the depth offset is ignored).
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEOMultiLine2DMeshSymbol extends GEOSymbol {

	private final ArrayList<ArrayList<Geodetic2D>> _coordinatesArray;
	private final GEOLine2DStyle _style;

	public GEOMultiLine2DMeshSymbol(ArrayList<ArrayList<Geodetic2D>> coordinatesArray,
			GEOLine2DStyle style, double deltaHeight) {
		_coordinatesArray = coordinatesArray;
		_style = style;
	}

	/** The mesh copies the list of lines, so the caller may clear its own list afterwards. */
	public Mesh createMesh(Planet planet) {
		return new Mesh(_coordinatesArray, _style);
	}
}
