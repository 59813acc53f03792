// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// controller of a MapView's centre and zoom. There is no animation: animateTo moves at once, then
// tells the map listener and sends the given message; a plain stand-in that lets the project's
// code run.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(float zoom) {
		view.zoom = zoom;
		view.refresh();
	}

	public void enableClick(boolean enable) {
		view.clickEnabled = enable;
	}

	/** 移动到该点；点为空（尚未定位）时不动 */
	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	public void animateTo(GeoPoint point, final Message done) {
		if (point == null) {
			return;
		}
		view.setCenter(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		main.post(new Runnable() {
			public void run() {
				if (view.mapViewListener != null) {
					view.mapViewListener.onMapAnimationFinish();
				}
				if (done != null) {
					done.sendToTarget();
				}
			}
		});
	}
}
