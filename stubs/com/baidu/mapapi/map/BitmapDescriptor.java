// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): an image for
// a marker, holding the resource it was made from; a plain stand-in that lets the project's code
// run.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
