/*
 * Reorders DataCache.mapStations in place so the stations nearest a position come first.
 * BubbleSort is hand-written and prints every distance to standard output before and after
 * sorting. Sort uses Collections.sort with SortByDistance. Both compare kilometre distances
 * truncated to integers.
 */
package com.prinoro.recharge.logic.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prinoro.recharge.domain.MapEntry;

import java.util.Collections;

/**
 * 按照里面我的远近进行排序
 * 
 */
public class SortUtils {

	/**
	 * 冒泡排序，直接使用
	 */
	public static void BubbleSort(GeoPoint myPosition) {
		for (int i = 0; i < DataCache.mapStations.size(); i++) {
			System.out.println("原始顺序:"
					+ DistanceUitls.getDistance(
							DataCache.mapStations.get(i).posx,
							DataCache.mapStations.get(i).posy, myPosition));
		}
		// After pass i the i+1 farthest stations are already at the end, so each inner loop can
		// stop earlier. For example, [3,1,2] becomes [1,3,2] and then [1,2,3] in the first pass.
		for (int i = 0; i < DataCache.mapStations.size() - 1; i++) {
			for (int j = 0; j < DataCache.mapStations.size() - i - 1; j++) {
				// The strict comparison leaves equal distances unswapped, keeping their order;
				// both distances are computed again on every comparison.
				if (DistanceUitls.getDistance(DataCache.mapStations.get(j).posx,
						DataCache.mapStations.get(j).posy, myPosition) > DistanceUitls
						.getDistance(
								DataCache.mapStations.get(j + 1).posx,
								DataCache.mapStations.get(j + 1).posy,
								myPosition)) {
					MapEntry mapEntry = DataCache.mapStations.get(j);
					DataCache.mapStations.set(j,
							DataCache.mapStations.get(j + 1));
					DataCache.mapStations.set(j + 1, mapEntry);
				}
			}

		}
		for (int i = 0; i < DataCache.mapStations.size(); i++) {
			System.out.println("排序后顺序:"
					+ DistanceUitls.getDistance(
							DataCache.mapStations.get(i).posx,
							DataCache.mapStations.get(i).posy, myPosition));
		}
	}

	/**
	 * 使用java进行排序的方法
	 * 
	 * @param pt
	 */

	public static void Sort(GeoPoint pt) {
		// Collections.sort is stable, and this method is the public route to SortByDistance, which
		// is package-private.
		Collections.sort(DataCache.mapStations, new SortByDistance(pt));
	}
}
