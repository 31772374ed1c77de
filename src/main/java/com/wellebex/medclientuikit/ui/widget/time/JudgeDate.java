package com.wellebex.medclientuikit.ui.widget.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JudgeDate {

	/**
	 * True when the whole text is a valid date in the pattern (strict parse, so e.g. 2024-02-30
	 * fails).
	 */
	public static boolean isDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			return format.parse(text, pos) != null && pos.getIndex() == text.length();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
