/*
 * Converts Chinese text to toneless Latin through one lazily built, shared ICU transliterator,
 * then either strips spaces to get full pinyin or keeps each syllable's first letter.
 */
package com.prinoro.recharge.utils;

import android.icu.text.Transliterator;

/** 汉字转拼音（系统自带的 ICU 汉字-拉丁转写，去掉声调） */
public class PinyinUtils {
	private static Transliterator toLatin;

	private static synchronized String latin(String s) {
		if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		return toLatin.transliterate(s == null ? "" : s);
	}

	/** 全拼，小写无空格，如 "北京" → "beijing" */
	public static String getPingYin(String s) {
		return latin(s).replace(" ", "").toLowerCase();
	}

	/** 每个字拼音的首字母，大写，如 "重庆" → "ZQ" */
	public static String converterToFirstSpell(String s) {
		StringBuilder b = new StringBuilder();
		// Syllables come out space-separated; an empty input splits to one empty string, which the
		// check below skips.
		for (String syllable : latin(s).trim().split("\\s+")) {
			if (!syllable.isEmpty()) b.append(Character.toUpperCase(syllable.charAt(0)));
		}
		return b.toString();
	}
}
