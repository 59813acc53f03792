// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): makes marker
// images; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
