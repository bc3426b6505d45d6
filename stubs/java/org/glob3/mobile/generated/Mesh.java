// Stand-in for Glob3 Mobile's Mesh: the lines a mesh symbol made, with their style.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class Mesh {

	private final ArrayList<ArrayList<Geodetic2D>> _lines;
	private final GEOLine2DStyle _style;

	public Mesh(ArrayList<ArrayList<Geodetic2D>> lines, GEOLine2DStyle style) {
		_lines = new ArrayList<ArrayList<Geodetic2D>>(lines);
		_style = style;
	}

	public ArrayList<ArrayList<Geodetic2D>> getLines() {
		return _lines;
	}

	public GEOLine2DStyle getStyle() {
		return _style;
	}
}
