// Stand-in for Glob3 Mobile's Quad4coordShape: an image stretched over four corners; the image is only kept by URL.
package org.glob3.mobile.generated;

import java.util.ArrayList;
import java.util.Arrays;

public class Quad4coordShape extends Shape {

	private final ArrayList<Geodetic3D> _corners;
	private final AltitudeMode _altitudeMode;
	private final URL _textureURL;

	public Quad4coordShape(Planet planet, Geodetic3D corner1, Geodetic3D corner2,
			Geodetic3D corner3, Geodetic3D corner4, AltitudeMode altitudeMode, URL textureURL) {
		_corners = new ArrayList<Geodetic3D>(Arrays.asList(corner1, corner2, corner3, corner4));
		_altitudeMode = altitudeMode;
		_textureURL = textureURL;
	}

	/** The four corners in the order given to the constructor. */
	public ArrayList<Geodetic3D> getCorners() {
		return _corners;
	}

	public URL getTextureURL() {
		return _textureURL;
	}
}
