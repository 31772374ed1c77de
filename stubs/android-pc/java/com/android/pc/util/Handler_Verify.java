// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.util;

public class Handler_Verify {

	/** Sex from an ID card: 18 digits use the second last digit, others the last; odd is 男. */
	public static String vaildSexStr(String idCard) {
		if (idCard == null || idCard.length() < 2) {
			return "";
		}
		char ch = idCard.charAt(idCard.length() - (idCard.length() == 18 ? 2 : 1));
		if (!Character.isDigit(ch)) {
			return "";
		}
		return (ch - '0') % 2 == 0 ? "女" : "男";
	}
}
