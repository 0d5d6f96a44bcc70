package com.altevel.download.utils;

import java.io.File;

public class StringUtils {

	/**
	 * 空字符串
	 * 
	 * @param str
	 * @return 如果为null或没有内容则返回真
	 */
	public static boolean isEmpty(String str) {
		// Because the string is trimmed first, one made only of spaces also counts as empty.
		return str == null || "".equals(str.trim());
	}

	/**
	 * 字符串删除
	 * 
	 * @param builder
	 *            原始内容
	 * @param start
	 *            起始标志
	 * @param end
	 *            终止标志
	 * 
	 */
	public static void deleteAllIn(StringBuilder builder, String start,
			String end) {

		// Each pass removes everything from the first start marker through the first end marker
		// after it. For example, "a<b>c<d>" with "<" and ">" becomes "ac".
		while (true) {
			int startIndex = builder.indexOf(start);
			if (startIndex < 0) {
				return;
			}
			int endIndex = builder.indexOf(end, startIndex);
			if (endIndex < 0) {
				return;
			}
			builder.delete(startIndex, end.length() + endIndex);
		}

	}

	/**
	 * 字符串替换
	 * 
	 * @param builder
	 *            原始内容
	 * @param old
	 *            替换前的内容
	 * @param _new
	 *            替换新的内容
	 * @return 替换的个数
	 */
	public static int replaceAll(StringBuilder builder, String old, String _new) {

		// Example: replacing "a" with "aa" in "aa" returns 2 and leaves "aaaa".
		int number = 0;
		int start = -1;
		while (true) {
			start = builder.indexOf(old, start + 1);
			if (start == -1) {
				return number;
			}
			number++;
			builder.replace(start, old.length() + start, _new);
			// continue searching after the inserted text
			start += _new.length() - 1;
		}

	}

	public static String getFileName(String pathandname) {
		File path = new File(pathandname);
		return path.getName();
	}

}
