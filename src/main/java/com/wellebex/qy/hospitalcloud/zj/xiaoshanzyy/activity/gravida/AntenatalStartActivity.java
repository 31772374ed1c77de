package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.gravida;

import android.os.Bundle;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;

import org.json.JSONObject;

/** Placeholder screen of this module: it shows only its title bar. */
public class AntenatalStartActivity extends HsBaseActivity {
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
	}
}
