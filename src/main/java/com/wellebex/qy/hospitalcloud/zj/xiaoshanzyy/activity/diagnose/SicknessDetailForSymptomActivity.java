/*
 * Shows the department linked to a disease, with its name, address and reminder, and leads to
 * appointment registration. The department either comes embedded as "dep" in the incoming data or
 * is fetched by a request. Either way it is kept in departData, which request() reads when the
 * registration button is tapped. Until departData is set, a tap only shows a "no such department"
 * message.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.ui.widget.DisplayBoard;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnew.NewPatientListToMyActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.register.DepartmentSchedule;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.register.RegExpertListActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_sickness_detail_vertical)
public class SicknessDetailForSymptomActivity extends HsBaseActivity {

	// 预约挂号
	private Button btnReg;

	/**
	 * Hidden in renderContentView, but its click listener is still wired.
	 */
	private Button btnSelfDesc;

	/**
	 * Stays null until "dep" is parsed or the request succeeds; request() and the self-description
	 * button both check it.
	 */
	private DepartmentData departData;

	private DisplayBoard dbAddress;
	private DisplayBoard dbRemind;
	private DisplayBoard dbDepartment;

	@Override
	@SuppressLint("NewApi")
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		// 点击进入科室列表
		btnReg = (Button) findViewById(R.id.btn_hospitalregister);
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// departData is read at click time, so a tap before the response arrives shows the
				// no-department message.
				request();
			}
		});
		
		btnSelfDesc = (Button) findViewById(R.id.btn_self_desc);
		btnSelfDesc.setVisibility(View.GONE);
		btnSelfDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加就诊人
				JSONObject jsonData = new JSONObject();
				// Without departData the patient list opens with an empty JSON object.
				if(departData != null) {
					try {
						jsonData.put("depEntity", departData.toJson());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				openActivity(makeStyle(NewPatientListToMyActivity.class, 
						2, "就诊人信息列表", "back", 
						"返回", null, "新增"), jsonData.toString());
			}
		});
		
		// 科室，地址，备注
		dbRemind = (DisplayBoard) findViewById(R.id.sickness_detail_remind_display);
		dbAddress = (DisplayBoard) findViewById(R.id.sickness_detail_address_display);
		dbDepartment = (DisplayBoard) findViewById(R.id.sickness_detail_department_display);
		
		try {
			String data = JsonUtils.getStr(jsonData, "data");
			JSONObject jsonObj = new JSONObject(data);
			
			String strDep = JsonUtils.getStr(jsonObj, "dep");
			if(strDep != null) {
				// "dep_mode" chooses which getters fill the boards: mode 1 uses getAddress and
				// getName, mode 2 uses getAddr and getDeptName. Any other value leaves the boards
				// blank, although departData is still set.
				int depModule = AppConfig.versionParamInteger(this, "dep_mode");
				departData = new DepartmentData(new JSONObject(strDep));
				if(depModule == 1) {
					dbAddress.setDisplayContent(departData.getAddress());
					dbRemind.setDisplayContent(departData.getReminder());
					dbDepartment.setDisplayContent(departData.getName());
				} else if(depModule == 2) {
					dbAddress.setDisplayContent(departData.getAddr());
					dbRemind.setDisplayContent(departData.getReminder());
					dbDepartment.setDisplayContent(departData.getDeptName());
				}
			} else {
				// With no embedded department, the parsed object supplies the request parameters.
				String requestUrl = UrlConfig.getRequestUrl(mThis, 1556,
						jsonObj);
				CloudUtils.sendGetRequest(requestUrl, true, mThis, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity re) {
						if (re.isSuccessResult()) {
							JSONObject jsonData = re.getResponse();
							// The boards are then filled from the response's raw "name",
							// "reminder" and "address" keys, whatever "dep_mode" is.
							departData = new DepartmentData(jsonData);
							// 返回结果
							String strDep = JsonUtils.getStr(jsonData, "name");
							String strRemind = JsonUtils.getStr(jsonData, "reminder");
							String strAddress = JsonUtils.getStr(jsonData, "address");
							dbRemind.setDisplayContent(strRemind);
							dbAddress.setDisplayContent(strAddress);
							dbDepartment.setDisplayContent(strDep);
						} else {
							MessageUtils.showMessage(mThis, re.getMessage());
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity re) {
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}
				});
			}
		} catch (Exception e) {
			// A parse failure is printed and leaves departData null, so registration shows the
			// no-department message.
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		// The visibility flags are replaced with a raw value before the base class resumes,
		// overriding the low-profile flag set during rendering.
		getWindow().getDecorView().setSystemUiVisibility(8);
		super.onResume();
	}

	private void request() {
		if (departData == null) {
			MessageUtils.showMessage(this, "暂无该科室");
		} else {
			// A department with no deptId takes its ID as deptId before it is exported.
			if(departData.getDeptId() == null) {
				departData.setDeptId(departData.getID());
			}
			JSONObject tmp = departData.toJson();
			// "doctor_mode" 1 or 3 opens the department schedule with this screen's module type.
			// Mode 2 opens the expert list with module type 2. Any other value does nothing.
			int mode = AppConfig.versionParamInteger(SicknessDetailForSymptomActivity.this, "doctor_mode");
			if (mode == 1 || mode == 3) {
				openActivity(makeStyle(DepartmentSchedule.class, mModuleType,
						"预约挂号", "back", "返回", null, null), tmp.toString());
			} else if (mode == 2) {
				openActivity(makeStyle(RegExpertListActivity.class,
						2, "预约挂号", "back", "返回",
						null, null), tmp.toString());
			}
		}
	}
}
