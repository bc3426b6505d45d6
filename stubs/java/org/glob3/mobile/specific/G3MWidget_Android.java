// Stand-in for Glob3 Mobile's G3MWidget_Android: an empty View that keeps its renderers and where the camera goes.
package org.glob3.mobile.specific;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.glob3.mobile.generated.Angle;
import org.glob3.mobile.generated.Camera;
import org.glob3.mobile.generated.Geodetic3D;
import org.glob3.mobile.generated.Planet;
import org.glob3.mobile.generated.Renderer;
import org.glob3.mobile.generated.TimeInterval;

public class G3MWidget_Android extends View {

	private static final double EARTH_RADIUS = 6378137.0;
	/** Horizontal field of view of the camera, in degrees. */
	private static final double FIELD_OF_VIEW = 60.0;

	private final ArrayList<Renderer> _renderers = new ArrayList<Renderer>();
	// The camera starts high above (0, 0), heading north, looking straight down.
	private Camera _nextCamera = new Camera(Geodetic3D.fromDegrees(0, 0, 2E7),
			Angle.fromDegrees(0), Angle.fromDegrees(-90));

	public G3MWidget_Android(Context context) {
		super(context);
	}

	public ArrayList<Renderer> getRenderers() {
		return _renderers;
	}

	/** Moves at once: the next camera is the destination, whatever the interval. */
	public void setAnimatedCameraPosition(Geodetic3D position, TimeInterval interval) {
		_nextCamera = new Camera(position, _nextCamera.getHeading(), _nextCamera.getPitch());
	}

	public void setAnimatedCameraPosition(TimeInterval interval, Angle heading) {
		_nextCamera = new Camera(_nextCamera.getGeodeticPosition(), heading, _nextCamera.getPitch());
	}

	public Camera getNextCamera() {
		return _nextCamera;
	}

	/**
	 * The height from which a camera looking down sees all the points in a view whose height is
	 * heightWidthRatio times its width.
	 */
	public double getHeightFromPoints(ArrayList<Geodetic3D> points, Planet planet,
			double heightWidthRatio) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (Geodetic3D point : points) {
			minLat = Math.min(minLat, point._latitude._degrees);
			maxLat = Math.max(maxLat, point._latitude._degrees);
			minLon = Math.min(minLon, point._longitude._degrees);
			maxLon = Math.max(maxLon, point._longitude._degrees);
		}
		double metresPerDegree = EARTH_RADIUS * Math.PI / 180;
		double spreadWidth = (maxLon - minLon) * metresPerDegree
				* Math.cos(Math.toRadians((minLat + maxLat) / 2));
		double spreadHeight = (maxLat - minLat) * metresPerDegree;
		double viewWidth = Math.max(spreadWidth, spreadHeight / heightWidthRatio);
		return viewWidth / (2 * Math.tan(Math.toRadians(FIELD_OF_VIEW / 2)));
	}
}
