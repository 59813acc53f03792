// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the position
// shown by the old API's MyLocationOverlay; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
