package com.wellebex.medclientuikit.utils;

import android.os.SystemClock;

public class ToolUtils {

	private static final long MIN_INTERVAL = 500;

	/** Time of the last accepted click; false until the first one. */
	private static boolean hasLastClick = false;
	private static long lastClickTime;

	/**
	 * True when called again less than 500 ms after the last accepted call. The first call ever
	 * returns false.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		if (hasLastClick) {
			long delta = now - lastClickTime;
			if (delta >= 0 && delta < MIN_INTERVAL) {
				return true;
			}
		}
		hasLastClick = true;
		lastClickTime = now;
		return false;
	}
}
