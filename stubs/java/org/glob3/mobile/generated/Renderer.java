// Stand-in for Glob3 Mobile's renderers: the on/off switch every renderer has (nothing is drawn).
package org.glob3.mobile.generated;

public abstract class Renderer {

	private boolean _enable = true;

	public void setEnable(boolean enable) {
		_enable = enable;
	}

	public boolean isEnable() {
		return _enable;
	}
}
