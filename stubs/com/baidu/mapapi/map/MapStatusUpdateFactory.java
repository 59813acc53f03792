// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): makes map
// status changes; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
