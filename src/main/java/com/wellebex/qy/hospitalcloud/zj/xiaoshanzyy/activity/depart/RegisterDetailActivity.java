/*
 * Shows one appointment registration, built from the incoming payload, and lets the user pay for
 * it or cancel it. `renderContentView` fills a `RegisterData` object and starts an async image
 * download through request 1027. It maps status and payment codes to labels, shows the fees, and
 * decides whether the pay button is visible. That same `registerData` then feeds the pay screen's
 * nested payload and the cancel request 1028. `flag` from the payload decides where the app goes
 * after a cancel succeeds.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Verify;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.pay.PayActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.util.XCloudUtils;
import com.medutilities.ImageUtils;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_reg_detail)
public class RegisterDetailActivity extends HsBaseActivity {
	class Views {

		private ImageView reg_detail_image_view;

		private TextView reg_detail_time_text;

		private TextView reg_detail_credence_text;

		private TextView reg_xd_time_text;

		private TextView reg_detail_name_text;

		private TextView reg_detail_sex_text;

		private TextView reg_detail_phone_text;

		private TextView reg_detail_card_text;

		private TextView reg_detail_dep_name_text;
		
		private TextView reg_hospital_text;

		private TextView reg_detail_dr_name_text;

		private TextView reg_detail_status_text;
		
		private TextView reg_pay_status_text;
		
		private TextView reg_pay_text;
		
		private TextView reg_service_pay_text;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button reg_detail_gopay;

	}

	@InjectAll
	Views vs;

	/**
	 * An empty placeholder until `renderContentView` replaces it with the parsed registration.
	 */
	private RegisterData registerData = new RegisterData();
	
	boolean isPay = false;
	/**
	 * Starts at -1. A payload value of 2 makes a successful cancel go to the main screen instead
	 * of just finishing.
	 */
	private int flag = -1;

	  @Override
	  public void renderContentView(Bundle savedInstanceState,JSONObject json) {
		
		json = CommonManager.parseToData(json);
		
		registerData = new RegisterData(json);
		
		flag = JsonUtils.getInt(json, "flag");
		
		// Gates only the pay button's visibility below. If it is false, the button keeps whatever
		// visibility the layout gives it.
		isPay = AppConfig.isPayEnabled(mThis);

		// The download is async, and a failure is ignored, leaving the image view unchanged. On
		// success, `text` is passed to the decoder as an image file path, and a null bitmap is
		// skipped.
		XCloudUtils.downloadImage(this,
				UrlConfig.getRequestUrl(this, 1027, registerData.toJson()), 
				new TextResultHandler(){

			@Override
			protected void onFailure(int statusCode, String text) {
				
			}

			@Override
			protected void onSuccess(int statusCode, String text) {
				
				Bitmap bmp = ImageUtils.decodeBitmapFromImageFile(text);
				
				if (bmp != null){
					
					vs.reg_detail_image_view.setImageBitmap(bmp);
					
				}
				
			}
			
		});

		// A null password is shown as an empty string instead of the text "null".
		vs.reg_detail_credence_text.setText(registerData.getPassword()==null ? "" : registerData.getPassword());

		vs.reg_hospital_text.setText(registerData.getHospName());

		String temp = registerData.getDate() + " "+ registerData.getDay();

		// Shift 1 or 2 adds a half-day label and a line break. For example, shift 1 with index 5
		// gives date, day, 上午, newline, then "  第5号". Any other shift adds neither, so the index
		// stays on the same line.
		switch (registerData.getShift()) {

		case 1:
			temp += "上午\n";
			break;

		case 2:
			temp += "下午\n";
			break;

		}

		vs.reg_detail_time_text.setText(temp + "  " + "第"
				+ registerData.getIndex() + "号");

		vs.reg_xd_time_text.setText(registerData.getXdTime());
		
		vs.reg_detail_name_text.setText(registerData.getName());

		vs.reg_detail_phone_text.setText(registerData.getPhone());

		vs.reg_detail_sex_text.setText(Handler_Verify.vaildSexStr(registerData.getCard()));
		
		vs.reg_detail_card_text.setText(registerData.getCard());

		vs.reg_detail_dep_name_text.setText(registerData.getDepName());

		vs.reg_detail_dr_name_text.setText(registerData.getDrName());

		int status_ = registerData.getStatus();

		String status = "";

		// Codes not listed here leave the status label empty.
		switch (status_) {

		case 1:
			status = "预约";
			break;
		case 2:
			status = "超时未支付取消订单";
			break;
		case 3:
			status = "退号";
			break;
		case 4:
			status = "违约";
			break;
		case 7:
			status = "已取号";
			break;
		case 9:
			status = "已就诊";
			break;
		case -1:
			status = "无效";
			break;
		}
		
		int order_status = registerData.getorder_status();

		String pay_status = "";

		// Codes 4 and 6 show the same label, and unlisted codes leave it empty.
		switch (order_status) {

		case 0:
			pay_status = "未支付";
			break;
		case 1:
			pay_status = "支付中";
			break;
		case 2:
			pay_status = "支付完成";
			break;
		case 3:
			pay_status = "支付失败";
			break;
		case 4:
			pay_status = "退款中";
			break;
		case 5:
			pay_status = "退款成功";
			break;
		case 6:
			pay_status = "退款中";
			break;
		case 9:
			pay_status = "超时未支付，订单取消";
			break;
		}

		vs.reg_detail_status_text.setText(status);
		
		vs.reg_pay_status_text.setText(pay_status);
		
		if(registerData.getReg_fee()!=null){
			
			// The fee string is parsed as a double, so "12" is shown as "12.0元"; a non-numeric
			// string would throw `NumberFormatException`.
			vs.reg_pay_text.setText(Double.parseDouble(registerData.getReg_fee())+"元");
			
		}else{
			
			vs.reg_pay_text.setText("");
			
		}
		
		if(registerData.getService_fee()!=null){
			
			vs.reg_service_pay_text.setText(Double.parseDouble(registerData.getService_fee())+"元");
			
		}else{
			
			vs.reg_service_pay_text.setText("");
		}
		
		// The pay button is shown only for booked status 1. Within that, payment codes 0, 1, 3 and
		// 5 show it, while 2, 4, 6 and 9 hide it. Unlisted codes leave it as it was.
		if(isPay){
			
			//只有预约状态下才按支付状态决定是否显示支付按钮
			if(status_==1){
				
				switch (order_status) {
		
					case 0:
						vs.reg_detail_gopay.setVisibility(View.VISIBLE);
						break;
						
					case 1:
						vs.reg_detail_gopay.setVisibility(View.VISIBLE);
						break;
					
					case 2:
						vs.reg_detail_gopay.setVisibility(View.GONE);
						break;
					case 3:
						vs.reg_detail_gopay.setVisibility(View.VISIBLE);
						break;
					case 4:
						vs.reg_detail_gopay.setVisibility(View.GONE);
						break;
					case 5:
						vs.reg_detail_gopay.setVisibility(View.VISIBLE);
						break;
					case 6:
						vs.reg_detail_gopay.setVisibility(View.GONE);
						break;
					case 9:
						vs.reg_detail_gopay.setVisibility(View.GONE);
						break;
				}
				
			}else{
				
				vs.reg_detail_gopay.setVisibility(View.GONE);
				
			}
			
		}

	}
	
	private void click(View v){
		  
		  if(v==vs.reg_detail_gopay){

			  // Builds the pay screen payload: department, doctor and patient names each in their
			  // own object, "expect" holding date, time, index, fees and cost, and id, password
			  // and order time at the top level.
			  JSONObject json = new JSONObject();
			  JSONObject item = new JSONObject();
			  JSONObject item2 = new JSONObject();
			  JSONObject item3 = new JSONObject();
			  JSONObject item4 = new JSONObject();
			  
			  JsonUtils.put(item, "name", registerData.getDepName());
			  JsonUtils.put(item2, "name", registerData.getDrName());
			  JsonUtils.put(item4, "date", registerData.getDate());
			  JsonUtils.put(item4, "time", registerData.getTime());
			  JsonUtils.put(item4, "index", registerData.getIndex());
			  JsonUtils.put(item4, "serviceFee", registerData.getService_fee());
			  JsonUtils.put(item4, "regFee", registerData.getReg_fee());
			  JsonUtils.put(item4, "cost", registerData.getCost());
			  JsonUtils.put(item3, "name", registerData.getName());
			  
			  JsonUtils.put(json, "department", item);
			  JsonUtils.put(json, "doctor", item2);
			  JsonUtils.put(json, "expect", item4);
			  JsonUtils.put(json, "patient", item3);
			  
			  JsonUtils.put(json, "id", registerData.getID());
			  JsonUtils.put(json, "password", registerData.getPassword());
			  JsonUtils.put(json, "created", registerData.getXdTime());

			  openActivity(makeStyle(PayActivity.class, 0, "支付信息", "back", "返回", null, null),
						json.toString());
			  
		  }
		  
	  }

	@Override
	protected void clickRightButton(View v) {

			// The DELETE 1028 is sent only after the user confirms, using the same registration
			// JSON that loaded the image.
			AlertDialog.Builder build = new AlertDialog.Builder(mThis);
			build.setMessage("是否取消预约？");
			build.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

					String url = UrlConfig.getRequestUrl(mThis, 1028, registerData.toJson());
					CloudUtils.sendDeleteRequest(url, true, mThis, new JsonResultHandler(){
						
						@InjectHttpOk
						private void success(ResponseEntity r) {
							if (r.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "取消预约成功！");
								// After a successful cancel, flag 2 jumps to the main screen; any
								// other flag closes this screen and returns to the previous one.
								if (flag == 2)
									CommonManager.gotoMain(mThis);
								else
									finish();
							} else {
								MessageUtils.showMessage(mThis, r.getMessage());
							}
						}
						
						@InjectHttpErr
						private void fail(ResponseEntity r) {
							MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
						}
						
					});

				}
				
			});
			// The negative button does nothing beyond the dialog's own default dismissal.
			build.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
				
			});
			
			build.show();

	}
	
}
