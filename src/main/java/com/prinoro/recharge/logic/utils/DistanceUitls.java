/*
 * Returns the distance in whole kilometres from a point to a position given as decimal-degree
 * strings, with posy as latitude and posx as longitude.
 */
package com.prinoro.recharge.logic.utils;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 计算经纬度和自身经纬度的距离
 * 
 */
public class DistanceUitls {

	public static int getDistance(String posx, String posy, GeoPoint myPosition) {

		// Degrees become integer microdegrees, e.g. "39.9" gives 39900000; null or non-numeric
		// text throws. DistanceUtil gives metres, and the int cast truncates, so 1999 m returns 1.
		GeoPoint gp1 = new GeoPoint((int) (Double.valueOf(posy) * 1E6),
				(int) (Double.valueOf(posx) * 1E6));
		return (int) (DistanceUtil.getDistance(myPosition, gp1) / 1000);

	}

}
