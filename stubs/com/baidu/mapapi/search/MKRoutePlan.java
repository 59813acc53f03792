// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): one plan of a walking or driving search, made of routes; a plain stand-in that lets the
// project's code run.
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = Arrays.asList(routes);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
