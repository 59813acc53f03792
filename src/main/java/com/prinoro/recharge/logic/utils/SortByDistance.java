/*
 * Compares MapEntry objects by whole-kilometre distance from a fixed point, so sorting puts the
 * nearest first.
 */
package com.prinoro.recharge.logic.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prinoro.recharge.domain.MapEntry;

import java.util.Comparator;

/**
 * 按照距离排序
 * 
 */
class SortByDistance implements Comparator {
	GeoPoint point;

	public SortByDistance(GeoPoint pt) {
		point = pt;
	}

	@Override
	public int compare(Object o1, Object o2) {
		MapEntry m1 = (MapEntry) o1;
		MapEntry m2 = (MapEntry) o2;
		int distance1 = DistanceUitls.getDistance(m1.posx, m1.posy, point);
		int distance2 = DistanceUitls.getDistance(m2.posx, m2.posy, point);
		// Because distances are truncated, stations 1.2 km and 1.8 km away compare equal, and a
		// stable sort keeps their existing order; an object that is not a MapEntry throws
		// ClassCastException.
		return distance1 > distance2 ? 1 : (distance1 < distance2 ? -1 : 0);
	}
}
