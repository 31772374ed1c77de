/*
 * A TextView subclass, built from a layout through its two-argument constructor, whose
 * setDisplayContent just sets its text.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 信息展示栏
 */
public class DisplayBoard extends TextView {

	public DisplayBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayContent(String content) {
		setText(content);
	}
}
