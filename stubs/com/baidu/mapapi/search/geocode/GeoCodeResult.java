// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): a geocode answer (the project never asks for one); a plain stand-in that lets the
// project's code run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult() {
	}
}
