// Stand-in for Baidu's map SDK (a map renderer and service that can't be had; no registry serves
// it): a plain stand-in that lets the project's code run. Distances are the great-circle distance
// (haversine) on a sphere of radius 6378137 m.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {
	private static final double EARTH_RADIUS = 6378137;

	/** 两点间距离，单位米 */
	public static double getDistance(LatLng p1, LatLng p2) {
		return distance(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
	}

	/** 两点间距离，单位米 */
	public static double getDistance(GeoPoint p1, GeoPoint p2) {
		return distance(p1.getLatitudeE6() / 1e6, p1.getLongitudeE6() / 1e6,
				p2.getLatitudeE6() / 1e6, p2.getLongitudeE6() / 1e6);
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
