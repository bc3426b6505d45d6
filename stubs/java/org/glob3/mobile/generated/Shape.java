// Stand-in for Glob3 Mobile's Shape: something a ShapesRenderer holds, shown or not.
package org.glob3.mobile.generated;

public abstract class Shape {

	private boolean _enable = true;

	public void setEnable(boolean enable) {
		_enable = enable;
	}

	public boolean isEnable() {
		return _enable;
	}
}
