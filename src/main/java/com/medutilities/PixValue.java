package com.medutilities;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixValue {

	/**
	 * Density-independent pixels, converted with the system display density.
	 */
	public static class dip {

		public static float valueOf(float dp) {
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					Resources.getSystem().getDisplayMetrics());
		}
	}
}
