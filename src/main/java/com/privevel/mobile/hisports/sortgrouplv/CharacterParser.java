/*
 * Concatenates pinyin4j readings character by character and keeps characters that have none. Among
 * several readings it prefers the one whose initial matches gbLetter.
 */
package com.privevel.mobile.hisports.sortgrouplv;

import java.nio.charset.Charset;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（pinyin4j，去掉声调数字），其他字符原样保留。
 * 多音字取常用读音：GB2312 一级汉字按常用读音的拼音排序，由区位码可知首字母，取以该字母开头的读音
 * （如“长”取 chang，“厦”取 xia）；其余汉字取 pinyin4j 的第一个读音。
 */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();
	/** GB2312 中 A、B、C…Z 各字母第一个汉字（啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝）的编码，最后一个是一级汉字的结束。 */
	private static final int[] GB_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	/**
	 * 23 letters, with no I, U or V; GB_START has one more entry, the end bound.
	 */
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final Charset GB2312 = Charset.forName("GB2312");

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			if (py == null || py.length == 0) {
				sb.append(c);
				continue;
			}
			String spell = py[0];
			char letter = gbLetter(c);
			for (String s : py) {
				if (Character.toUpperCase(s.charAt(0)) == letter) {
					spell = s;
					break;
				}
			}
			sb.append(spell.replaceAll("[0-9]", ""));
		}
		return sb.toString();
	}

	/** GB2312 一级汉字的拼音首字母，其他字符为 0。 */
	private static char gbLetter(char c) {
		// Characters GB2312 cannot encode become a one-byte replacement, and ASCII is one byte, so
		// both return 0 here.
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length != 2) {
			return 0;
		}
		int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
		// Scanning from the last start down finds the largest start not above code: a code between
		// GB_START[2] and GB_START[3] gives 'C', while a code below GB_START[0] falls through to
		// 0.
		for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
			if (code >= GB_START[i]) {
				return code < GB_START[GB_LETTERS.length()] ? GB_LETTERS.charAt(i) : 0;
			}
		}
		return 0;
	}
}
