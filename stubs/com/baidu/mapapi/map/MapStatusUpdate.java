// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): a change of
// the map's status; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
