// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// map events; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();
}
