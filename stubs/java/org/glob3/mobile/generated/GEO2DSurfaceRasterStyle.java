// Stand-in for Glob3 Mobile's GEO2DSurfaceRasterStyle: the fill colour of a drawn polygon.
package org.glob3.mobile.generated;

public class GEO2DSurfaceRasterStyle {

	private final Color _color;

	public GEO2DSurfaceRasterStyle(Color color) {
		_color = color;
	}

	public Color getColor() {
		return _color;
	}
}
