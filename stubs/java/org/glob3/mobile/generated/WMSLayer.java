// Stand-in for Glob3 Mobile's WMSLayer: a map tile layer; its server is only kept, never asked.
package org.glob3.mobile.generated;

public class WMSLayer {

	private final String _mapLayer;
	private final URL _mapServerURL;
	private boolean _enable = true;

	public WMSLayer(String mapLayer, URL mapServerURL, WMSServerVersion mapServerVersion,
			Sector sector, String format, String srs, String style, boolean isTransparent,
			LevelTileCondition condition, TimeInterval timeToCache, boolean readExpired) {
		_mapLayer = mapLayer;
		_mapServerURL = mapServerURL;
	}

	public void setEnable(boolean enable) {
		_enable = enable;
	}

	public boolean isEnable() {
		return _enable;
	}
}
