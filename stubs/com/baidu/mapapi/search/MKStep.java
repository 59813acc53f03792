// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): one step of a route; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

public class MKStep {
	private final String content;

	MKStep(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
