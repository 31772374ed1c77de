package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager;

import android.content.Intent;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.MainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.CommonUtils;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager {

	/** The object in the "data" string a screen was opened with; an empty object when there is none. */
	public static JSONObject parseToData(JSONObject json) {
		String data = JsonUtils.getStr(json, "data");
		if (CommonUtils.isEmptyString(data)) {
			return new JSONObject();
		}
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	public static void gotoSignin(HsBaseActivity activity) {
		activity.openActivity(activity.makeStyle(UserSigninActivity.class, 0, "用户登录", "back", "返回", null, null),
				null);
	}

	/** Back to the home screen, closing the screens above it. */
	public static void gotoMain(HsBaseActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
