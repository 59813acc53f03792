// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// "my location" layer, holding its position; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private final MapView view;
	LocationData data;

	public MyLocationOverlay(MapView view) {
		this.view = view;
	}

	public void setData(LocationData data) {
		this.data = data;
		view.invalidate();
	}

	public void enableCompass() {
	}
}
