/*
 * Shows one doctor's profile page: it reads the doctor from the incoming payload, sets up the
 * favourite toggle and the tab fragment, and offers a right-hand action button chosen by module
 * type. `renderContentView` must run first, because it sets the `data`, `depId`, `mDoctor` and
 * `frag` fields that the click handlers and `onPostCreate` read later. The favourite button sends
 * a POST to follow the doctor or a DELETE to unfollow, then flips the stored flag and the icon.
 * The right button either opens booking, directly or after a schedule request, or opens the
 * consultation list.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.consulation.ConsultationListActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.fragment.AbsTabFragment;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;
import com.medutilities.JsonUtils;
import com.medutilities.PixValue;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBriefActivity extends RegDoctorBaseActivity {
	private ImageView care_image;
	private TextView care_text;
	private Bitmap bm = null;
	/**
	 * Taken from the outer payload before `data` is narrowed to the doctor object, and sent as
	 * "id" when booking.
	 */
	private String depId = "";
	AbsTabFragment frag;	
	/**
	 * Holds the parsed payload at first; if it has a "doc" key it is replaced by that sub-object,
	 * so later readers see only the doctor.
	 */
	private JSONObject data;
	private JSONObject mData;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject json) {
		addMainView(R.layout.doc_brief);
		care_image = (ImageView) findViewById(R.id.doc_detail_care_image);
		care_text = (TextView) findViewById(R.id.doc_detail_care_text);
		
		// Module types 5, 2, 1, 8 and 35 get the booking label and 22 gets the consult label. Any
		// other type sets no right button here, and a click on it does nothing in
		// `clickRightButton`.
		switch (mModuleType) {
		case 5:
		case 2:
		case 1:
		case 8:
		case 35:
			setRightButton(null, "预约挂号");
			break;

		case 22:
			setRightButton(null, "咨询专家");
			break;
		}

		// The order matters: `depId` and `setDoctorTitle` read the outer payload, and only
		// afterwards is `data` narrowed to "doc".
		data = CommonManager.parseToData(json);
		depId = JsonUtils.getStr(data, "depId");

		setDoctorTitle(data, is_goodAt);

		if (data != null) {

			if (data.has("doc")){

				data = JsonUtils.getJson(data, "doc");

			}
			
			mDoctor = new DoctorData(data);
			
			//根据医生是否为专家来确定是否加号
			if(mDoctor.getExpert()==0){
			
				// Passing nulls clears the label set by the switch above, so a non-expert doctor
				// has no right-hand action whatever the module type.
				setRightButton(null,null);
				
			}
						
			// `needFavour` returns true here, so the icon and text always start from the doctor's
			// stored flag.
			if (needFavour()) {
				if (mDoctor.isStored()) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.nb_btn_favorite);
					care_image.setImageBitmap(bm);

					care_text.setText("取消关注");
				} else {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.nb_btn_favorite_no);
					care_image.setImageBitmap(bm);

					care_text.setText("关注");
				}
			}

			// The tab fragment comes from the layout and gets the doctor object; `onPostCreate`
			// styles the same instance later.
			frag = (AbsTabFragment)getSupportFragmentManager().findFragmentById(R.id.tab_doc_brief);

			frag.setup(data);

		}

	}

	@Override
	protected void clickRightButton(View v) {

		switch (mModuleType) {

		case 5:
		case 2:
		case 1:
		case 8:
		case 35:
			
			// The booking request is the doctor JSON plus the department id as "id" and the doctor
			// id as "docId".
			JSONObject json = mDoctor.toJson();
			
			JsonUtils.put(json, "id", depId);
			
			JsonUtils.put(json, "docId", mDoctor.getID());
			
			int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");
			
			// With doctor_mode 1, booking opens at once as module type 2 with no request.
			// Otherwise request 776 runs first, and on success the booking screen opens with the
			// current module type.
			if(doctorMode==1){
				
				openActivity(
						makeStyle(RegDoctorBaseActivity.class,
								2, "预约挂号",
								"back", "返回", null, "首页"),
								json.toString());
			
			}else{

				String url = UrlConfig.getRequestUrl(mThis,
						776, json);
	
				CloudUtils.sendGetRequest(url, true, mThis,
						new JsonResultHandler() {
	
							@InjectHttpErr
							private void fail(ResponseEntity r) {
								MessageUtils.showMessage(mThis, getResources()
										.getString(R.string.request_fail));
							}
	
							@InjectHttpOk
							private void success(ResponseEntity r) {
								if (r.isSuccessResult()) {
									
									JSONObject json = r.getResponse();
									
									// Adds the doctor to the schedule response so the next screen
									// gets both in one payload.
									JsonUtils.put(json, "doc", mDoctor.toJson());
	
									openActivity(
													makeStyle(RegDoctorBaseActivity.class,
															mModuleType,
															"预约挂号", "back",
															"返回", null, "首页"),
													json.toString());
								} else {
									MessageUtils.showMessage(mThis,
											r.getMessage());
								}
							}
						});
			}

			break;

		case 22:
	
			openConsultationList();
	
			break;
		}
	}
	private void openConsultationList() {
		// data was narrowed to the doctor object in renderContentView.
		mData = data.has("doc") ? JsonUtils.getJson(data, "doc") : data;
		DoctorData mDoctor = new DoctorData(mData);

		// The consultation list gets only id, name and avatar URL, under snake_case keys.
		JSONObject jsonDoctor = new JSONObject();
		try {
			jsonDoctor.put("doctor_id", mDoctor.getID());
			jsonDoctor.put("doctor_name", mDoctor.getName());
			jsonDoctor.put("doctor_avatar_url", mDoctor.getImage());
			openActivity(makeStyle(ConsultationListActivity.class, 0, "专家咨询",
					"back", "返回", null, null), jsonDoctor.toString());

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean needFavour() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Needs sign-in; otherwise the user is sent to sign in. A stored doctor gets DELETE 1036
		// and any other gets POST 1035.
		if (v.getId() == R.id.btn_reg_doc) {
			if (UserManager.isSignin(this)) {
				if (mDoctor.isStored()) {
					String url = UrlConfig.getRequestUrl(mThis,
							1036, mDoctor.toJson());
					CloudUtils.sendDeleteRequest(url, true, mThis,
							new JsonResultHandler() {

								@InjectHttpOk
								private void success(ResponseEntity r) {
									if (r.isSuccessResult()) {

										MessageUtils.showMessage(mThis, "取消关注成功！");

										// Flipping the flag only after server success keeps the
										// next tap on the right branch; if the request fails, the
										// UI keeps its old state.
										mDoctor.setStored(false);

										bm = BitmapFactory.decodeResource(
												getResources(),
												R.drawable.nb_btn_favorite_no);
										care_image.setImageBitmap(bm);

										care_text.setText("关注");

									} else {
										MessageUtils.showMessage(mThis,
												r.getMessage());
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity r) {
									MessageUtils.showMessage(mThis, getResources()
											.getString(R.string.request_fail));
								}
							});

				} else {
					
					String url = UrlConfig.getRequestUrl(mThis,
							1035, mDoctor.toJson());
					
					CloudUtils.sendPostRequest(url, true, mThis, new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity r) {
							if (r.isSuccessResult()) {

								MessageUtils.showMessage(mThis, "添加关注成功！");

								mDoctor.setStored(true);

								bm = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.nb_btn_favorite);
								care_image.setImageBitmap(bm);

								care_text.setText("取消关注");

							} else {
								MessageUtils.showMessage(mThis,
										r.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity r) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}
					});
					
				}
			} else {
				CommonManager.gotoSignin(mThis);
			}
			
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Restyling runs only with fewer than two tabs: the single tab fills the width and is
		// relabelled. It relies on `frag` having been set in `renderContentView`.
		if (frag.getTabCount() < 2) {
			frag.setFillTab(true);
			frag.setTabHeightAndMargin((int) PixValue.dip.valueOf(30.0F), 0, 10, 0, 0);
			frag.setTabTextStyle(Color.BLACK, Color.WHITE);
			frag.setTabBackground(0x33000000);
			frag.resetTab("医生介绍");
		}
	}

}
