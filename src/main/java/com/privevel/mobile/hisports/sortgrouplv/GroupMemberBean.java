/*
 * Plain holder whose public fields are read directly; sortLetters drives ordering in
 * PinyinComparator and section headers in SortGroupMemberAdapter.
 */
package com.privevel.mobile.hisports.sortgrouplv;

/**
 * 城市列表的一项：城市名、城市代码、所属省份及排序用的首字母（A-Z 或 #）。
 */
public class GroupMemberBean {
	public String name;
	public String code;
	public String provincecode;
	public String provincename;
	public String sortLetters;

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
