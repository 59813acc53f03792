// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the newer API's geocoder. A reverse geocode answers, asynchronously on the main thread,
// the address of the nearest place of the stand-in's place data (Places). A plain stand-in that
// lets the project's code run.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		Places.Place place = option.location == null ? null : Places.nearest(option.location);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place == null ? null : place.address);
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
