// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the base of
// everything placed on the map (markers, routes, item layers, my location); a plain stand-in that
// lets the project's code run.
package com.baidu.mapapi.map;

public class Overlay {
	Overlay() {
	}
}
