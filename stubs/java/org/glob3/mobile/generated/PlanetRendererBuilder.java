// Stand-in for Glob3 Mobile's PlanetRendererBuilder: keeps the layer set and quality of the planet.
package org.glob3.mobile.generated;

public class PlanetRendererBuilder {

	private LayerSet _layerSet;
	private Quality _quality;

	public void setLayerSet(LayerSet layerSet) {
		_layerSet = layerSet;
	}

	public void setQuality(Quality quality) {
		_quality = quality;
	}
}
