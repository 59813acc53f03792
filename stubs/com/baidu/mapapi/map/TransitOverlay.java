// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// layer showing one transit plan, holding it; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private final MapView view;
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView view) {
		this.view = view;
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
		view.invalidate();
	}
}
