/*
 * Turns a tap on a home-screen module view into navigation from the given activity. clickModels
 * maps the view id to one static request method. Most of these open a fixed screen through
 * makeStyle and openActivity, sometimes with a JSON string payload. The consult, hospital-intro
 * and hospital-navigation methods first send an HTTP GET and open their screen only from the
 * success callback. The "guiding_mode" and "dep_mode" config values pick the target screen or the
 * request code used to build the URL.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.UnderConstructionActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.cellsystem.CellSystemEnterValiCardActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart.DepartListActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnew.SymptomCheckerBackupActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.examine.TjEnterActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.gravida.AntenatalStartActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.guidingpatientsec.GuidingPatientMainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.healthdoctor.PatientList;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.healthpedia.KnowledgeMainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.hospital.HospitalNavigationActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.media.MediaArticleList;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.medicalprice.MedicalPriceEnterActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patientnew.PatientListToCardHandlingAvtivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.register.HospitalRegisterIntroActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report.ReportEnterActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.satisfaction.SatisfactionActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.selfpayment.SelfPaymentEnterActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseFragment;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

public class ModuleManager extends HsBaseFragment {

	/**
	 * Dispatch goes by view id only, and the case comments label each module. Any id not listed
	 * reaches default and does nothing, so a new module button needs both a case here and a
	 * request method.
	 */
	public static void clickModels(int viewId ,HsBaseActivity mParent) {
		switch (viewId) {
		// 预约挂号
		case R.id.mui_module_register:
			requestRegister(mParent);
			break;

		// 健康百科
		case R.id.mui_module_healthpedia:
			requestHealthpedia(mParent);
			break;

		// 健康孕妈
		case R.id.mui_module_gravida:
			requestGravida(mParent);
			break;

		// 报告单
		case R.id.mui_module_medreport:
			requestGetReport(mParent);
			break;

		// 院区导航
		case R.id.mui_module_hospital_nav:
			requestHospitalToNav(mParent);
			break;

		// 体检套餐
		case R.id.mui_module_tj:
			requestTj(mParent);
			break;

		// 一卡多充
		case R.id.mui_module_card_recharge:
			requestRecharge(mParent);
			break;

		// 自助缴费
		case R.id.mui_module_self_payment:
			requestSelfPayment(mParent);
			break;

		// 就诊指南
		case R.id.mui_module_doctor_guide:
			requestZhiNan(mParent);
			break;

		// 医院信息
		case R.id.mui_module_information:
			requestHospitalIntro(mParent);
			break;

		// 智能导诊
		case R.id.mui_module_goodbirth:
			// The pairings follow the code, not the id names: mui_module_goodbirth leads to
			// requestGuiding and mui_module_cancer leads to requestConsult.
			requestGuiding(mParent);
			break;

		// 专家咨询
		case R.id.mui_module_cancer:
			requestConsult(mParent);
			break;

		// 排队叫号
		case R.id.mui_module_linecell:
			requestLineCell(mParent);
			break;

		// 特色医技
		case R.id.mui_module_special_doctor:
			requestSpecialDoctor(mParent);
			break;

		// 健康档案
		case R.id.mui_module_health_archive:
			requestHealthArchive(mParent);
			break;

		// 待缴费查询
		case R.id.mui_module_searchfree:
			requestFee(mParent);
			break;

		// 治未病
		case R.id.mui_module_zhiweibing:
			requestZhi(mParent);
			break;

		// 满意度调查
		case R.id.mui_module_satisfaction:
			requestSatisfaction(mParent);
			break;

		// 医疗价格查询
		case R.id.mui_module_medical_price:
			requestMedicalPrice(mParent);
			break;

		// 就诊卡办理
		case R.id.mui_module_card_handling:
			requestCardHandling(mParent);
			break;

		default:
			break;
		}

	}

	private static void requestZhiNan(HsBaseActivity mParent) {
		// 就诊指南
		JSONObject jsonData = new JSONObject();
		try {
			// MediaArticleList is shared with requestSpecialDoctor. The KEY_MEDIA_NAME value in
			// the payload is what tells the list which article set to show, so the two entries
			// differ only by this value and the title.
			jsonData.put(MediaArticleList.KEY_MEDIA_NAME, MediaArticleList.MEDIA_NAME_ZHINAN);
			mParent.openActivity(mParent.makeStyle(MediaArticleList.class, 0,
					"就诊指南", "back", "返回", null, null), jsonData.toString());
		} catch (Exception e) {
		}
	}

	private static void requestSelfPayment(HsBaseActivity mParent) {
		// 自助缴费
		mParent.openActivity(mParent.makeStyle(SelfPaymentEnterActivity.class,
				34, "自助缴费", "back", "返回", null, null), null);
	}

	private static void requestMedicalPrice(HsBaseActivity mParent) {
		// 医疗价格查询
		mParent.openActivity(mParent.makeStyle(MedicalPriceEnterActivity.class,
				33, "医疗价格查询", "back", "返回", null, null), null);
	}

	private static void requestCardHandling(HsBaseActivity mParent) {
		// 就诊卡办理
		mParent.openActivity(mParent.makeStyle(
				PatientListToCardHandlingAvtivity.class, 32, "就诊卡办理",
				"back", "返回", null, null), null);
	}

	/**
	 * When not signed in, the sign-in screen opens instead of the survey, with the same module
	 * number 24. The check happens at tap time, so the survey screen opens only on a tap made
	 * after sign-in.
	 */
	private static void requestSatisfaction(HsBaseActivity mParent) {
		// 满意度调查
		if (UserManager.isSignin(mParent)) {
			// 已登陆
			mParent.openActivity(mParent.makeStyle(SatisfactionActivity.class,
					24, "满意度调查", "back", "返回", null, null), null);
		} else {
			// 未登陆
			mParent.openActivity(mParent.makeStyle(UserSigninActivity.class, 24,
					"用户登录", "back", "返回", null, null), null);
		}
	}

	/**
	 * The last two makeStyle arguments are null everywhere else in this class. Here they carry
	 * "btn_scan" and its label, so this screen is the only one given that extra button.
	 */
	private static void requestZhi(HsBaseActivity mParent) {
		// 治未病
		mParent.openActivity(mParent.makeStyle(PatientList.class, 18,
				"治未病", "back", "返回", "btn_scan", "扫描"), null);
	}

	/**
	 * requestHealthArchive, requestRecharge and requestFee all delegate here. Giving one of them a
	 * real screen means replacing its delegation.
	 */
	public static void requestUnderConstruction(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(UnderConstructionActivity.class,
				20, "正在建设中", "back", "返回", null, null), null);
	}

	// 预约挂号
	public static void requestRegister(HsBaseActivity mParent) {
		// The payload is {"flag":1}, built with JsonUtils.put rather than JSONObject.put, so no
		// checked exception needs handling here.
		JSONObject jsonReq = new JSONObject();
		JsonUtils.put(jsonReq, "flag", 1);
		mParent.openActivity(mParent.makeStyle(
				HospitalRegisterIntroActivity.class,
				2, "预约须知", "back", "返回", null,
				null), jsonReq.toString());
	}

	// 健康百科
	public static void requestHealthpedia(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(KnowledgeMainActivity.class, 4,
				"健康百科", "back", "返回", null, null), null);
	}

	// 医院简介
	public static void requestHospitalIntro(HsBaseActivity mParent) {
		// This resolves to the private requestRegister(int, HsBaseActivity) overload, not the
		// public one. It fetches the department list and opens DepartListActivity with module
		// number 5.
		requestRegister(5, mParent);
	}

	// 健康孕妈
	public static void requestGravida(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(AntenatalStartActivity.class, 7,
				"健康孕妈", "back", "返回", null, null), null);
	}

	// 报告单
	public static void requestGetReport(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(ReportEnterActivity.class, 16,
				"取报告单", "back", "返回", null, null), null);
	}

	// 智能导诊
	public static void requestGuiding(HsBaseActivity mParent) {
		// Value 1 opens the symptom checker and value 2 opens the patient-guide screen, both with
		// module number 8. Any other value falls through both branches and opens nothing.
		int guiding_mode = AppConfig.versionParamInteger(mParent, "guiding_mode");
		if(1 == guiding_mode){
			mParent.openActivity(mParent.makeStyle(SymptomCheckerBackupActivity.class,
					8, "智能导诊", "back", "返回", null, null), null);
		}else if(2 == guiding_mode){
			mParent.openActivity(mParent.makeStyle(GuidingPatientMainActivity.class,
					8, "智能导诊", "back", "返回", null, null), null);
		}
	}

	// 专家咨询
	public static void requestConsult(HsBaseActivity mParent) {
		// dep_mode 1 or 2 chooses between request codes 770 and 904 for the department-list URL.
		// The private requestRegister overload repeats the same choice, so a change in one place
		// should be mirrored in the other.
		int depModule=AppConfig.versionParamInteger(mParent, "dep_mode");
		String url = "";
		if(depModule==1){
			url = UrlConfig.getRequestUrl(mParent,
					770, new JSONObject());
		}else if(depModule==2){
			url = UrlConfig.getRequestUrl(mParent,
					904, new JSONObject());
		}
		// 获取科室列表
		CloudUtils.sendGetRequest(url,true,
				mParent, new JsonResultHandler() {
			
					// This callback covers transport-level failure and shows the generic
					// request_fail string. A reply the server rejects goes to onSuccess instead.
					@InjectHttpErr
					protected void onFailure(ResponseEntity entity) {
						MessageUtils.showMessage(mParent,
								mParent.getResources().getString(R.string.request_fail));
					}
					
					// A reply the server rejects shows its own message and stops here. Otherwise,
					// JsonUtils.put adds "module":259 into the response object itself, and that
					// object is passed as the payload. DepartListActivity therefore receives the
					// fetched departments plus this marker, which the hospital-intro path does not
					// add.
					@InjectHttpOk
					protected void onSuccess(ResponseEntity entity) {
						if (!entity.isSuccessResult()) {
							MessageUtils.showMessage(mParent, entity.getMessage());
							return;
						}
						JSONObject json = entity.getResponse();
						JsonUtils.put(json, "module", 259);
						mParent.openActivity(mParent.makeStyle(DepartListActivity.class,
								22, "专家咨询", "back",
								"返回", null, null), json.toString());

					}
				});
	}

	// 排队叫号
	public static void requestLineCell(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				CellSystemEnterValiCardActivity.class, 17, "排队叫号", "back", "返回",
				null, null), null);
	}

	// 体检套餐
	public static void requestTj(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(TjEnterActivity.class, 19,
				"体检套餐", "back", "返回", null, null), null);
	}

	// 特色医技
	public static void requestSpecialDoctor(HsBaseActivity mParent) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put(MediaArticleList.KEY_MEDIA_NAME, MediaArticleList.MEDIA_NAME_SPECIAL_DOCTOR);
			mParent.openActivity(mParent.makeStyle(MediaArticleList.class,
					0, "特色医技", "back", "返回", null, null),
					jsonData.toString());
		} catch (Exception e) {
		}
	}

	// 健康档案
	public static void requestHealthArchive(HsBaseActivity mParent) {
		requestUnderConstruction(mParent);
	}

	// 医院导航
	public static void requestHospitalToNav(final HsBaseActivity mParent) {
		// The try only covers building the URL and sending the request. The callbacks run later,
		// so an exception thrown inside them is not caught here.
		try {
			String reqUrl = UrlConfig.getRequestUrl(mParent,
					769, new JSONObject());
			CloudUtils.sendGetRequest(reqUrl,true, mParent, new JsonResultHandler() {
				// The @InjectHttpOk and @InjectHttpErr annotations, not the method names, mark
				// which method handles which outcome. That is why these can be private and named
				// success/fail.
				@InjectHttpOk
				private void success(ResponseEntity entity) {
					if (entity.isSuccessResult()) {
						// 成功
						JSONObject hospitalJsonData = entity.getResponse();
						// The whole response object becomes the payload for
						// HospitalNavigationActivity, unchanged.
						mParent.openActivity(mParent.makeStyle(
								HospitalNavigationActivity.class, 23, "医院导航", "back",
								"返回", null, null), hospitalJsonData.toString());
					} else {
						// 返回失败信息
						MessageUtils.showMessage(mParent, entity.getMessage());
					}

				}

				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					MessageUtils.showMessage(mParent,
							mParent.getResources().getString(R.string.request_fail));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 一卡多充
	public static void requestRecharge(HsBaseActivity mParent) {
		requestUnderConstruction(mParent);
	}

	// 待缴费查询
	public static void requestFee(HsBaseActivity mParent) {
		requestUnderConstruction(mParent);
	}

	/**
	 * module is passed straight to makeStyle as the screen's module number; the only shown caller
	 * passes 5. Unlike requestConsult, the response is forwarded without adding a "module" key.
	 */
	private static void requestRegister(final int module,
			final HsBaseActivity mParent) {
		int depModule=AppConfig.versionParamInteger(mParent, "dep_mode");
		String url="";
		if(depModule==1){
			url = UrlConfig.getRequestUrl(mParent,
					770, new JSONObject());
		}else if(depModule==2){
			url = UrlConfig.getRequestUrl(mParent,
					904, new JSONObject());
		}
		// 获取科室列表
		CloudUtils.sendGetRequest(url,true,
				mParent, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity entity) {

						if (entity.isSuccessResult()) {
							// 成功
							JSONObject json = entity.getResponse();
							mParent.openActivity(mParent.makeStyle(
									DepartListActivity.class, module, "医院介绍", "back",
									"返回", null, null), json.toString());

						} else {
							// 返回失败信息
							MessageUtils.showMessage(mParent, entity.getMessage());
						}

					}

					@InjectHttpErr
					private void fail(ResponseEntity entity) {
						MessageUtils.showMessage(mParent,mParent
								.getResources().getString(R.string.request_fail));
					}
				});

	}

}
