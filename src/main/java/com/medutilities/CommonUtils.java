package com.medutilities;

public class CommonUtils {

	/**
	 * True for null or "" (no trimming).
	 */
	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}
}
