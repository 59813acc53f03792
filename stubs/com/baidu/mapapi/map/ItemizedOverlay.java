// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the old API's
// layer of marked items. The MapView reports a tap near an item to onTap(index), and any other tap
// to onTap(point, map); a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	final List<Item> items = new ArrayList<Item>();
	private final MapView view;

	public ItemizedOverlay(Drawable defaultMarker, MapView view) {
		this.view = view;
	}

	public void addItem(List<Item> items) {
		this.items.addAll(items);
		view.invalidate();
	}

	public void removeAll() {
		items.clear();
		view.invalidate();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
