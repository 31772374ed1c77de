/*
 * Sends the account requests (sign-up, patient sign-in, anonymous sign-in, sign-out, push data)
 * and keeps the stored login state in step with their results, through setters inherited from
 * BaseUserManager. autoSignin reads the stored credentials and calls patientSignin. patientSignin
 * falls back to anonymSignin when a credential is empty or when an automatic login is rejected. A
 * successful patient login goes through onSignin, which marks the user online, and userSignout
 * goes through onSignout, which clears state. Server results go to the caller's optional handler,
 * while a network error only shows a message.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager;

import android.content.Context;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.BaseUserManager;
import com.medutilities.CommonUtils;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends BaseUserManager {

    // 用户注册
    public static void userSignup(final Context context, final String strNickname, final String strPhone,
	    final String strPassword, final JsonResultHandler resultHandler) {
	try {
	    // 构造post数据
	    JSONObject params = new JSONObject();
	    params.put("nickname", strNickname);
	    params.put("phone", strPhone);
	    params.put("password", strPassword);

	    // 发送请求
	    String reqUrl = UrlConfig.getRequestUrl(context, 515,
		    new JSONObject());
	    // On success, this stores user type 1, the phone as the account, and the password, so a
	    // later autoSignin can log in with them. onSignin is not called, so the signed-in flag and
	    // user id stay unset here.
	    CloudUtils.sendPostRequest(reqUrl, params, true, context, new JsonResultHandler() {
		@InjectHttpOk
		private void success(ResponseEntity entity) {
		    if (entity.isSuccessResult()) {
			// 成功
			setUserType(context, 1);
			setUserAccount(context, strPhone);
			setPassword(context, strPassword);
			if (resultHandler != null) {
			    resultHandler.sendSuccessMessage(entity.getStatus(), entity.getContent());
			}
		    } else {
			// 失败
			if (resultHandler != null) {
			    resultHandler.sendFailureMessage(entity.getStatus(), entity.getContent());
			}
		    }
		}

		// A network error only shows a message. resultHandler gets no callback in this case, so
		// callers waiting on it receive nothing.
		@InjectHttpErr
		private void fail(ResponseEntity entity) {
		    MessageUtils.showMessage(context, "网络请求失败");
		}
	    });
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // 自动登录
    public static void autoSignin(final Context context, final JsonResultHandler resultHandler) {
	// This passes isZidong true and isForeground false, so the request carries reconnect 1. A
	// rejected login here also clears the stored pair and falls back to anonymous sign-in.
	final String strUserAccount = getUserAccount(context);
	final String strPassword = getPassword(context);

	// 患者登录
	patientSignin(context, true, false, strUserAccount, strPassword, resultHandler);
    }

    // 患者登录
    public static void patientSignin(final Context context, final boolean isZidong, final boolean isForeground,
	    final String strUserAccount, final String strPassword, final JsonResultHandler resultHandler) {
	// With either credential empty, no patient request is sent at all and the result handler
	// receives the anonymous sign-in result.
	if (CommonUtils.isEmptyString(strUserAccount) || CommonUtils.isEmptyString(strPassword)) {
	    anonymSignin(context, isForeground, resultHandler);
	    return;
	}

	try {
	    // 构造post数据
	    JSONObject params = new JSONObject();
	    params.put("username", strUserAccount);
	    params.put("password", strPassword);
	    // 前台登录时 reconnect 为 0,否则为 1
	    if (isForeground) {
		params.put("reconnect", 0);
	    } else {
		params.put("reconnect", 1);
	    }
	    params.put("terminal", AppConfig.getTerminal(context));
	    params.put("hspid", AppConfig.getHospitalID(context));
	    params.put("version", AppConfig.getAppVersion(context));
	    params.put("token", AppConfig.getUserToken(context));
	    params.put("host", AppConfig.getHost(context));
	    params.put("port", AppConfig.getPort(context));

	    // 发送请求
	    String reqUrl = UrlConfig.getRequestUrl(context, 257,
		    new JSONObject());
	    CloudUtils.sendPostRequest(reqUrl, params, true, context, new JsonResultHandler() {
		@InjectHttpOk
		private void success(ResponseEntity entity) {
		    // The order matters: setUserType(1) runs before onSignin, which reads the user type.
		    // So the doctor-id branch there is not taken from this path.
		    if (entity.isSuccessResult()) {
			// 登录成功
			setUserType(context, 1);
			setUserAccount(context, strUserAccount);
			setPassword(context, strPassword);
			onSignin(context, entity.getContent());
			if (resultHandler != null) {
			    resultHandler.sendSuccessMessage(entity.getStatus(), entity.getContent());
			}
		    } else {
			// On an automatic login, the rejected credentials are blanked so the next autoSignin
			// goes straight to the anonymous path, and the handler then receives the anonymous
			// result instead of this failure. On a manual login, the failure is forwarded. Both
			// cases show the server's message.
			if (isZidong) {
			    setUserAccount(context, "");
			    setPassword(context, "");
			    anonymSignin(context, isForeground, resultHandler);
			} else if (resultHandler != null) {
			    resultHandler.sendFailureMessage(entity.getStatus(), entity.getContent());
			}
			MessageUtils.showMessage(context, entity.getMessage());
		    }
		}

		@InjectHttpErr
		private void fail(ResponseEntity entity) {
		    MessageUtils.showMessage(context, "网络请求失败");
		}
	    });
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // 匿名登录
    public static void anonymSignin(final Context context, final boolean isForeground,
	    final JsonResultHandler resultHandler) {
	try {
	    // 构造post数据
	    JSONObject params = new JSONObject();
	    params.put("hspid", AppConfig.getHospitalID(context));
	    params.put("version", AppConfig.getAppVersion(context));
	    params.put("token", AppConfig.getUserToken(context));
	    params.put("host", AppConfig.getHost(context));
	    params.put("port", AppConfig.getPort(context));
	    // Appending "" sends terminal as a string here, while patientSignin puts the raw value
	    // from getTerminal.
	    params.put("terminal", AppConfig.getTerminal(context) + "");

	    // 发送请求
	    String reqUrl = UrlConfig.getRequestUrl(context, 256, new JSONObject());
	    // Unlike the other calls, this one goes through sendRequest with its own InternetConfig,
	    // with request type 1, rather than sendPostRequest.
	    InternetConfig nosessionConfig = new InternetConfig();
	    nosessionConfig.setRequest_type(1);

	    CloudUtils.sendRequest(reqUrl, params, nosessionConfig, true, context, new JsonResultHandler() {
		@InjectHttpOk
		private void success(ResponseEntity entity) {
		    if (entity.isSuccessResult()) {
			if (resultHandler != null) {
			    resultHandler.sendSuccessMessage(entity.getStatus(), entity.getContent());
			}
		    } else {
			if (resultHandler != null) {
			    resultHandler.sendFailureMessage(entity.getStatus(), entity.getContent());
			}
		    }
		}

		@InjectHttpErr
		private void fail(ResponseEntity entity) {
		    MessageUtils.showMessage(context, "网络请求失败");
		}
	    });
	} catch (JSONException e1) {
	    e1.printStackTrace();
	}
    }

    // 登出
    public static void userSignout(Context context) {
	try {
	    // 发送请求
	    String reqUrl = UrlConfig.getRequestUrl(context, 259, new JSONObject());
	    // The handler is null, so the reply is ignored. onSignout runs right after sending without
	    // waiting, so local state is cleared whatever the server answers.
	    CloudUtils.sendGetRequest(reqUrl, false, context, null);

	    // 登出处理
	    onSignout(context);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // 登陆处理
    public static void onSignin(Context context, JSONObject json) {
	setUserSignin(context, true);
	setUserId(context, JsonUtils.getStr(json, "id"));
	setNickname(context, JsonUtils.getStr(json, "nickname"));

	// Only user type 3 stores the nested "doctor" id. If "doctor" is missing, the stored doctor id
	// is left untouched.
	if (getUserType(context) == 3) {
	    JSONObject jsonDoctor = JsonUtils.getJson(json, "doctor");
	    if (jsonDoctor != null) {
		String doctorID = JsonUtils.getStr(jsonDoctor, "id");
		setDoctorId(context, doctorID);
	    }
	}
	sendOnlineBroadcast(context);

    }

    // 登出处理
    public static void onSignout(Context context) {
	// The account and nickname are kept, but the password is blanked. So autoSignin afterwards
	// takes the anonymous path, while the account can still fill a login form. Every remembered
	// last-patient and last-report selection is reset as well.
	setUserSignin(context, false);
	setUserId(context, "");
	setPassword(context, "");
	AppConfig.setLastPatient(context, "", "", "");
	AppConfig.setLastArchivePatient(context, "", "", "");
	AppConfig.setLastFeeHospitalPatient(context, "", "");
	AppConfig.setLastFeePatient(context, "", "");
	AppConfig.setLastReport(context, "", "", "");
	AppConfig.setLastReportTwo(context, "", "", "");
	AppConfig.setLastSelfPaymentPatient(context, "", "", "");
	sendOfflineBroadcast(context);
    }

    // 上传推送数据(仅登录时)
    public static void postPushData(final Context context, JSONObject json) {
	// When not signed in, nothing is sent and no callback runs; the data is dropped rather than
	// queued.
	if (isSignin(context)) {
	    // 发送post请求
	    String reqUrl = UrlConfig.getRequestUrl(context, 9,
		    new JSONObject());
	    CloudUtils.sendPostRequest(reqUrl, json, false, context, new JsonResultHandler() {
		@Override
		@InjectHttpOk
		protected void onSuccess(int statusCode, JSONObject response) {
		    super.onSuccess(statusCode, response);
		}

		@Override
		@InjectHttpErr
		protected void onFailure(int statusCode, JSONObject errorResponse) {
		    super.onFailure(statusCode, errorResponse);
		}
	    });
	}
    }

}
