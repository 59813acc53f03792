// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the keyword and city of a suggestion request; a plain stand-in that lets the project's code
// run.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
