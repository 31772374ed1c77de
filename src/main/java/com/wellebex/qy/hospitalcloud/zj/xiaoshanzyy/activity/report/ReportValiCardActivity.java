/*
 * Collects a patient's name, ID number, card number and a date range, queries reports, and opens
 * MyCheckReportListActivity with the response. On start it reads patient_mode and reportType,
 * prefills the three fields from the details last saved for that type, and sets the range from one
 * month back to today. Tapping the name sends a signed-out user to sign-in, or opens a patient
 * picker chosen by patient_mode whose result onActivityResult copies into the fields. Submitting
 * checks the fields, saves them, and sends a GET request.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.medclientuikit.ui.widget.time.JudgeDate;
import com.wellebex.medclientuikit.ui.widget.time.ScreenInfo;
import com.wellebex.medclientuikit.ui.widget.time.WheelMain;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient.PatientListReturnActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;
import com.medutilities.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valireport) 
public class ReportValiCardActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;
	/**
	 * Replaced on every selectTime call, and the dialog's confirm button reads this field, so it
	 * uses the picker built last.
	 */
	private WheelMain wheelMain;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	
	/**
	 * Stays -1 until it is read in renderContentView. Only 1 and 2 open a patient picker, so with
	 * any other value a signed-in user's tap on the name does nothing.
	 */
	private int patient_mode = -1;
	/**
	 * 1 or 2 as passed by ReportEnterActivity. It selects which saved details are read and written
	 * and the "tt" request value.
	 */
	private int reportType ;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		
		try {
			patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
			data = CommonManager.parseToData(data);
			reportType = JsonUtils.getInt(data, "reportType");
			// A reportType other than 1 or 2 leaves this empty, so nothing is prefilled.
			String lastReport = "";
			if ( reportType == 1 ) {
				lastReport = AppConfig.getLastReport(ReportValiCardActivity.this);
			}else if ( reportType == 2 ) {
				lastReport = AppConfig.getLastReportTwo(ReportValiCardActivity.this);
			}
			
			if (!lastReport.isEmpty()) {
				// The saved details are a JSON string with name, idNum and card keys. If it cannot
				// be parsed, the catch only logs the error and the fields stay blank.
				JSONObject lastReportJson = new JSONObject(lastReport);
				vs.user_name.setText(JsonUtils.getStr(lastReportJson, "name"));
				vs.report_id.setText(JsonUtils.getStr(lastReportJson, "idNum"));
				vs.report_card.setText(JsonUtils.getStr(lastReportJson, "card"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The date fields are made non-focusable below, so a tap brings up no text input and only
		// these listeners change their text.
		vs.user_date_start.setOnClickListener(requestStartDate);
		vs.user_date_end.setOnClickListener(requestEndDate);
		
		Date date1 = null;
		Date date2 = null;

		// Calendar.add clamps the day, so on the 31st of a month that follows a 30-day month the
		// start date becomes the 30th.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.add(Calendar.MONTH, -1);
		date1 = cal1.getTime();
		date2 = cal2.getTime();

		String mnow1 = dateFormat.format(date1);
		String mnow2 = dateFormat.format(date2);
		vs.user_date_start.setText(mnow1);
		vs.user_date_end.setText(mnow2);
		vs.user_date_start.setFocusable(false);
		vs.user_date_end.setFocusable(false);
	}
	
	public void click(View v) {
		
		if ( v == vs.user_name ) {
			// A signed-out user is sent to sign-in instead of the picker.
			if (!UserManager.isSignin(this)) {

				CommonManager.gotoSignin(this);
				
			}else {

				if ( patient_mode == 1 ) {
					openActivityForResult(1000, makeStyle(PatientListReturnActivity.class, 16,
							"就诊人信息列表", "back", "返回", null, "新增"),null);
				}else if ( patient_mode == 2 ) {
					openActivityForResult(1000, makeStyle(ManagerPatientListForSearchActivity.class, 16,
							"就诊人信息列表", "back", "返回", null, "新增"),null);
				}
				
				
			}
			
		}
		
		if ( v == vs.submit_button ) {
			
			if (vs.user_name.getText().toString().isEmpty()
					|| vs.report_id.getText().toString().isEmpty()
					|| vs.report_card.getText().toString().isEmpty()) {
				MessageUtils.showMessage(mThis, "相关信息不能为空！");
			}else {
				
				JSONObject json = new JSONObject();
				// The untrimmed values are saved under the current report type before the request
				// is sent, so they are prefilled next time even if the request fails. Any other
				// type saves nothing and adds no "tt".
				if ( reportType == 1 ) {
					AppConfig.setLastReport(ReportValiCardActivity.this, vs.user_name.getText().toString(),
							vs.report_id.getText().toString(),
							vs.report_card.getText().toString());
					JsonUtils.put(json, "tt", 1);
					
				}else if ( reportType == 2 ) {
					AppConfig.setLastReportTwo(ReportValiCardActivity.this, vs.user_name.getText().toString(),
							vs.report_id.getText().toString(),
							vs.report_card.getText().toString());
					JsonUtils.put(json, "tt", 2);
				}
				
				JsonUtils.put(json, "n", vs.user_name.getText().toString().trim());
				JsonUtils.put(json, "ic", vs.report_id.getText().toString().trim());
				JsonUtils.put(json, "c", vs.report_card.getText().toString().trim());
				JsonUtils.put(json, "st", vs.user_date_start.getText().toString().trim());
				JsonUtils.put(json, "et", vs.user_date_end.getText().toString().trim());
				
				// The query JSON carries tt, n, ic, c, st and et, and UrlConfig.getRequestUrl
				// turns it, with the code 1800, into the request URL.
				String url = UrlConfig.getRequestUrl(mThis, 1800, json);
				
				CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
					
					@InjectHttpErr
					private void fail(ResponseEntity entity) {
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}

					@InjectHttpOk
					private void success(ResponseEntity entity) {
						JSONObject data = entity.getResponse();
						// A result that is not successful shows the server's message. A successful
						// one opens the list, with reportType added so the list can pass it on to
						// each report detail.
						if ( entity.isSuccessResult() ) {
							
							JsonUtils.put(data, "reportType", reportType);
							
							openActivity(makeStyle(MyCheckReportListActivity.class,
									16, "我的检查项", "back",
									"返回", null, null),data.toString());
						}else {
							MessageUtils.showMessage(mThis,
									entity.getMessage());
						}
					}
					
				});
			}
			
		}

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( requestCode == 1000 ) {
			// The cast below must match patient_mode: PatientData for mode 1, PatientDataNew for
			// mode 2. Any other type throws ClassCastException.
			if ( resultCode == RESULT_OK && data != null ) {
				
				if ( patient_mode == 1 ) {
					PatientData p = (PatientData) data.getSerializableExtra("data");
					vs.user_name.setText(p.getName());
					vs.report_id.setText(p.getID());
					vs.report_card.setText(p.getCard());
				}else if ( patient_mode == 2 ) {
					// Mode 2 puts the card number in the ID field and the hospital patient card
					// number in the card field.
					PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
					vs.user_name.setText(p.getPatientName());
					vs.report_id.setText(p.getCardNo());
					vs.report_card.setText(p.getHosPatCardNo());
				}
			}
		}
	}
	
	public OnClickEffectiveListener requestStartDate = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_start);
		}

	};
	public OnClickEffectiveListener requestEndDate = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_end);
		}

	};
	
	/**
	 * Builds a date wheel sized to the screen height and starts it at the field's date when the
	 * text is a valid yyyy-MM-dd value, otherwise at today. A ParseException is only logged and
	 * leaves today in place.
	 */
	public void selectTime(final ClearEditText v) {
		LayoutInflater factory = LayoutInflater.from(mThis);
		final View timepickerview = factory.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(mThis);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = v.getText()
				.toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches initDateTimePicker as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(mThis)
		.setTitle("选择时间")
		.setView(timepickerview)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					
					public void onClick(
							DialogInterface dialog,
							int which) {
						// Confirm overwrites the field with the wheel's time text, while cancel
						// only closes the dialog.
						v.setText(wheelMain
								.getTime());
					}
				}).setNegativeButton("取消", null)
				.show();
	}
	
	/**
	 * Only user_name and submit_button are bound to click. The date fields get their listeners in
	 * renderContentView, and report_id and report_card have none.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView user_name;
		private TextView report_id,report_card;
		private ClearEditText user_date_start,user_date_end;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button submit_button;
	}


}
