package com.valvalin.ibar.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number (15 or 18 characters).
 */
public class IDCard {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/** Returns "" for a valid number, otherwise the reason it is not valid. */
	public static String IDCardValidate(String idNo) throws ParseException {
		String id = idNo == null ? "" : idNo.trim().toUpperCase(Locale.US);
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证号码除18位的最后一位可为X外，都应为数字";
		}
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		Date date = format.parse(birth, new ParsePosition(0));
		if (date == null) {
			return "身份证号码中的出生日期无效";
		}
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.YEAR, -150);
		if (date.after(new Date()) || date.before(earliest.getTime())) {
			return "身份证号码中的出生日期不在有效范围内";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证号码的校验位不正确";
			}
		}
		return "";
	}
}
