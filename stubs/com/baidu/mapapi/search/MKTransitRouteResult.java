// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the plans of a transit search (the project never starts one); a plain stand-in that lets
// the project's code run.
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.List;

public class MKTransitRouteResult {
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKTransitRoutePlan... plans) {
		this.plans = Arrays.asList(plans);
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
