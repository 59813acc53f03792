// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the newer API's suggestion results; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
