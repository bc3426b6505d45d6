/*
 * Mutable longitude and latitude pair; both public fields start at 0.0.
 */
package com.alrelia.rsnews.entity;

public class LonLatPoint {
	public double lon;
	public double lat;

	public LonLatPoint() {

	}
}
