// Stand-in for Glob3 Mobile's GEOLine2DStyle: the colour and width of a mesh line.
package org.glob3.mobile.generated;

public class GEOLine2DStyle {

	private final Color _color;
	private final float _width;

	public GEOLine2DStyle(Color color, float width) {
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
