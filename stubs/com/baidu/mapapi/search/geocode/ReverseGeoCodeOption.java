// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the point to find the address of; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
