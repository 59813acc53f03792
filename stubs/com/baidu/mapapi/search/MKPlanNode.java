// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): a start or end point of a route search; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
