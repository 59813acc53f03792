// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): what an
// overlay is built from; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}

	abstract Overlay createOverlay();
}
