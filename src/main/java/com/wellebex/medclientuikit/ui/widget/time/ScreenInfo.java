/*
 * Reports the pixel height of the display of the activity it was given.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The display height in px.
	 */
	public int getHeight() {
		// A new metrics object is filled on each call, so a change of orientation since
		// construction shows in the result.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
