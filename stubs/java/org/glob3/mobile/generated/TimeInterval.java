// Stand-in for Glob3 Mobile's TimeInterval: a duration in milliseconds.
package org.glob3.mobile.generated;

public class TimeInterval {

	private final long _milliseconds;

	private TimeInterval(long milliseconds) {
		_milliseconds = milliseconds;
	}

	public static TimeInterval fromSeconds(double seconds) {
		return new TimeInterval(Math.round(seconds * 1000));
	}

	public static TimeInterval fromDays(double days) {
		return new TimeInterval(Math.round(days * 24 * 60 * 60 * 1000));
	}
}
