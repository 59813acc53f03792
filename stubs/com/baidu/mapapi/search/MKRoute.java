// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): one route, its length in metres and its steps; a plain stand-in that lets the project's
// code run.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {
	private final int distance;
	private final List<MKStep> steps;

	MKRoute(int distance, List<MKStep> steps) {
		this.distance = distance;
		this.steps = steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
