// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): one plan of a transit search (the project never starts one); a plain stand-in that lets
// the project's code run.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	MKTransitRoutePlan() {
	}
}
