// Stand-in for Baidu's map SDK (a map renderer and service that can't be had; no registry serves
// it): a point in degrees; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
