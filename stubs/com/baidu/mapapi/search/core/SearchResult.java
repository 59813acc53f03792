// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the base of the newer API's search results; a plain stand-in that lets the project's code
// run.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
