// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): a marker
// added through BaiduMap.addOverlay, holding its position and extra info; a plain stand-in that lets
// the project's code run.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;
	private final Bundle extraInfo;

	Marker(LatLng position, Bundle extraInfo) {
		this.position = position;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
