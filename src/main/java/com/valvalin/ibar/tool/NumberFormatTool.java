/*
 * Walks the decimal digits from the left, writing each nonzero digit with its place unit from
 * UNITS, folding runs of zeros into one 零 and turning negatives into 负 plus the positive form.
 */
package com.valvalin.ibar.tool;

/**
 * Writes a whole number in Chinese numerals (4 -> 四, 12 -> 十二, 105 -> 一百零五).
 */
public class NumberFormatTool {
	private static final String DIGITS = "零一二三四五六七八九";
	private static final String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十"};

	public static String NumberFormat(int number) {
		if (number < 0) {
			return "负" + NumberFormat(-number);
		}
		if (number == 0) {
			return "零";
		}
		String s = String.valueOf(number);
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
				// A zero in the ten-thousands place still needs its 万, or the following units
				// would be misread. For example, 150000 gives 十, 五万, and then only zeros, which
				// yields 十五万.
				if (unit == 4 && sb.length() > 0) {
					sb.append("万");
					zero = false;
				}
				continue;
			}
			if (zero) {
				sb.append('零');
				zero = false;
			}
			// A leading 1 in a tens place is dropped, so 12 gives 十二 and 10 gives 十. Example trace
			// for 10005: 一万, three zeros, then 零五.
			if (!(d == 1 && unit % 4 == 1 && sb.length() == 0)) {
				sb.append(DIGITS.charAt(d));
			}
			sb.append(UNITS[unit]);
		}
		return sb.toString();
	}
}
