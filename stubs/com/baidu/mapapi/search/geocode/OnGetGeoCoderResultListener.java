// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the newer API's geocoder results; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
