// Stand-in for Glob3 Mobile's LayerSet: the layers of the planet renderer.
package org.glob3.mobile.generated;

import java.util.ArrayList;

public class LayerSet {

	private final ArrayList<WMSLayer> _layers = new ArrayList<WMSLayer>();

	public void addLayer(WMSLayer layer) {
		_layers.add(layer);
	}
}
