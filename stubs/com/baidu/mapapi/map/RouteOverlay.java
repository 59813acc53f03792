// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// layer showing one route; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private final MapView view;

	public RouteOverlay(Activity activity, MapView view) {
		this.view = view;
	}

	public void setData(MKRoute route) {
		view.invalidate();
	}
}
