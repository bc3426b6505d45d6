// Stand-in for Glob3 Mobile's Color: RGBA components from 0 to 1.
package org.glob3.mobile.generated;

public class Color {

	public final float _red;
	public final float _green;
	public final float _blue;
	public final float _alpha;

	private Color(float red, float green, float blue, float alpha) {
		_red = red;
		_green = green;
		_blue = blue;
		_alpha = alpha;
	}

	public static Color fromRGBA(float red, float green, float blue, float alpha) {
		return new Color(red, green, blue, alpha);
	}

	public static Color black() {
		return new Color(0, 0, 0, 1);
	}

	public static Color blue() {
		return new Color(0, 0, 1, 1);
	}
}
