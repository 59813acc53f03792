// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the map
// controller of the newer API. It keeps the markers, the info window, the map status and my
// location on the MapView it belongs to; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	OnMarkerClickListener markerClickListener;
	OnMapLongClickListener longClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.invalidate();
		return overlay;
	}

	/** 清除所有标注和信息窗 */
	public void clear() {
		markers.clear();
		hideInfoWindow();
		view.invalidate();
	}

	/** 信息窗的视图作为地图的子视图显示，底部中点对准它的位置（再加上 y 偏移）。 */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, window.position, MapView.LayoutParams.BOTTOM_CENTER);
		lp.offsetY = window.yOffset;
		view.addView(window.view, lp);
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus status = update.status;
		if (status.zoom != null) {
			view.zoom = status.zoom;
		}
		if (status.target != null) {
			view.setCenter(status.target.latitude, status.target.longitude);
		} else {
			view.refresh();
		}
	}
}
