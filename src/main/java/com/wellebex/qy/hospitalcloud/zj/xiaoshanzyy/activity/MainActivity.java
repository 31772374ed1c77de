package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity;

import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.ModuleManager;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;

import org.json.JSONObject;

/**
 * Home screen: the module entries. It signs in with the saved account, or anonymously without one.
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_main)
public class MainActivity extends HsBaseActivity {

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		UserManager.autoSignin(this, null);
	}

	/** Each mui_module_* entry of the layout calls this on a tap. */
	public void clickModule(View v) {
		ModuleManager.clickModels(v.getId(), this);
	}
}
