// Stand-in for Glob3 Mobile's GEO2DLineRasterStyle: the colour and width of a drawn line.
package org.glob3.mobile.generated;

public class GEO2DLineRasterStyle {

	private final Color _color;
	private final float _width;

	public GEO2DLineRasterStyle(Color color, float width) {
		_color = color;
		_width = width;
	}

	public Color getColor() {
		return _color;
	}

	public float getWidth() {
		return _width;
	}
}
