/*
 * Orders beans by sortLetters as plain strings, with every "#" bean after all others and "#" beans
 * equal to each other.
 */
package com.privevel.mobile.hisports.sortgrouplv;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后。
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		boolean other1 = "#".equals(o1.sortLetters);
		boolean other2 = "#".equals(o2.sortLetters);
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}
