// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the plans of a route search; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.List;

public class MKWalkingRouteResult {
	private final List<MKRoutePlan> plans;

	MKWalkingRouteResult(MKRoutePlan... plans) {
		this.plans = Arrays.asList(plans);
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
