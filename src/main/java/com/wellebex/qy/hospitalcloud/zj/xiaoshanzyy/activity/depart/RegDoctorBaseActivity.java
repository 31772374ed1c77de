package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * The registration screen of a doctor ("预约挂号"), and the base of the doctor screens: the doctor
 * header and, where needFavour(), the follow button, whose taps go to onClick.
 */
public class RegDoctorBaseActivity extends HsBaseActivity implements View.OnClickListener {
	protected DoctorData mDoctor;
	/** Whether the header shows what the doctor is good at. */
	protected boolean is_goodAt = true;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject json) {
		addMainView(R.layout.doc_header);
		JSONObject data = CommonManager.parseToData(json);
		setDoctorTitle(data, is_goodAt);
		mDoctor = new DoctorData(data.has("doc") ? JsonUtils.getJson(data, "doc") : data);
	}

	/** Fills the header from the doctor object, given itself or under "doc". */
	protected void setDoctorTitle(JSONObject json, boolean is_goodAt) {
		JSONObject doctor = json.has("doc") ? JsonUtils.getJson(json, "doc") : json;
		((TextView) findViewById(R.id.doc_name_text)).setText(JsonUtils.getStr(doctor, "name"));
		TextView goodAt = (TextView) findViewById(R.id.doc_goodat_text);
		goodAt.setVisibility(is_goodAt ? View.VISIBLE : View.GONE);
		goodAt.setText(JsonUtils.getStr(doctor, "goodAt"));
		View follow = findViewById(R.id.btn_reg_doc);
		follow.setVisibility(needFavour() ? View.VISIBLE : View.GONE);
		follow.setOnClickListener(this);
	}

	/** Whether the follow button shows. */
	protected boolean needFavour() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/** The right button reads "首页". */
	@Override
	protected void clickRightButton(View v) {
		CommonManager.gotoMain(this);
	}
}
