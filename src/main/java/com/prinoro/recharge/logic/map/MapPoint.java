/*
 * Holds a named station and its coordinates, stored as strings.
 */
package com.prinoro.recharge.logic.map;

public class MapPoint {
	public String stationName;
	public String longitude;
	public String latitude;
}
