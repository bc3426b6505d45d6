// Stand-in for Glob3 Mobile's Camera: where the camera is and where it looks (straight down, pitch -90).
package org.glob3.mobile.generated;

public class Camera {

	private final Geodetic3D _position;
	private final Angle _heading;
	private final Angle _pitch;

	public Camera(Geodetic3D position, Angle heading, Angle pitch) {
		_position = position;
		_heading = heading;
		_pitch = pitch;
	}

	public Geodetic3D getGeodeticPosition() {
		return _position;
	}

	public Angle getHeading() {
		return _heading;
	}

	public Angle getPitch() {
		return _pitch;
	}

	/** Looking straight down, the centre of view is the ground point under the camera. */
	public Geodetic3D getGeodeticCenterOfViewOnPlanet() {
		return new Geodetic3D(_position._latitude, _position._longitude, 0);
	}
}
