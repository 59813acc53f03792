// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): a result type of MKSearchListener that the stand-in never produces (the project does not
// ask for it); a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

public class MKPoiResult {
	MKPoiResult() {
	}
}
