package com.wellebex.medclientuikit.listener;

import android.view.View;

import com.wellebex.medclientuikit.utils.ToolUtils;

/**
 * A click listener that ignores a second click coming too fast (see ToolUtils.isFastDoubleClick).
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!ToolUtils.isFastDoubleClick()) {
			onClickEffective(v);
		}
	}

	public abstract void onClickEffective(View v);
}
