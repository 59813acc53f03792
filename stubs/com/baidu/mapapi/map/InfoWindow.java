// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): a view shown
// on the map at a point, y pixels off it; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
