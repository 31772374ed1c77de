package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.satisfaction;

import android.os.Bundle;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;

import org.json.JSONObject;

/** Placeholder screen of this module: it shows only its title bar. */
public class SatisfactionActivity extends HsBaseActivity {
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
	}
}
