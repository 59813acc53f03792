// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): a point of
// interest on the base map (the stand-in's map shows none); a plain stand-in that lets the
// project's code run.
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
