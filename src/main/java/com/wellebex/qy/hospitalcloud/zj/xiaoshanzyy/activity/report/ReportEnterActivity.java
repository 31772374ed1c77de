/*
 * Entry screen with two rows, each opening ReportValiCardActivity with a JSON whose reportType is
 * 1 for the row titled 检查报告单 or 2 for 检验报告单. That value decides which saved patient details the
 * next screen prefills and which "tt" value it sends. Nothing is drawn from the incoming data.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_report_enter) 
public class ReportEnterActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;	

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
	}
	
	public void click(View v) {
		
		JSONObject json = new JSONObject();
		
		// Both rows share this handler through the binder on Views. The two checks are
		// independent, but a view can match only one of them.
		if (v == vs.report_sh_rela) {
			JsonUtils.put(json, "reportType", 1);
			openActivity(makeStyle(ReportValiCardActivity.class,
					16, "检查报告单", "back",
					"返回", null, null),json.toString());
		} 
		if (v == vs.report_yx_rela) {
			JsonUtils.put(json, "reportType", 2);
			openActivity(makeStyle(ReportValiCardActivity.class,
					16, "检验报告单", "back",
					"返回", null, null),json.toString());
		} 
		
	}
	
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout report_sh_rela,report_yx_rela;
	}


}
