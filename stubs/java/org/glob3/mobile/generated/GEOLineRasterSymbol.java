// Stand-in for Glob3 Mobile's GEOLineRasterSymbol: a line with its style.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class GEOLineRasterSymbol extends GEOSymbol {

	private final ArrayList<Geodetic2D> _coordinates;
	private final GEO2DLineRasterStyle _style;

	public GEOLineRasterSymbol(ArrayList<Geodetic2D> coordinates, GEO2DLineRasterStyle style) {
		_coordinates = coordinates;
		_style = style;
	}

	public ArrayList<Geodetic2D> getCoordinates() {
		return _coordinates;
	}

	public GEO2DLineRasterStyle getStyle() {
		return _style;
	}
}
