/*
 * Keeps the user's state in the private "user" preferences file and announces sign-in changes with
 * broadcasts. Each setter commits at once, so the value is on disk when it returns. A getter for a
 * key never written falls back to a default: 0 for the type, "" for account and password, false
 * for the signed-in flag.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The user's state, kept in SharedPreferences: user type (1 patient, 3 doctor), account, password,
 * signed-in flag, user id, nickname and doctor id.
 */
public class BaseUserManager {
	/**
	 * Receivers match on these exact action strings, so sender and receivers must use the same
	 * constants.
	 */
	public static final String ACTION_ONLINE = "com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ONLINE";
	public static final String ACTION_OFFLINE = "com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.OFFLINE";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit writes synchronously; on the main thread it blocks until the file is written.
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getUserType(Context context) {
		// 0 when never set, which is neither 1 (patient) nor 3 (doctor).
		return prefs(context).getInt("user_type", 0);
	}

	public static void setUserType(Context context, int type) {
		prefs(context).edit().putInt("user_type", type).commit();
	}

	public static String getUserAccount(Context context) {
		return prefs(context).getString("account", "");
	}

	public static void setUserAccount(Context context, String account) {
		put(context, "account", account);
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", "");
	}

	public static void setPassword(Context context, String password) {
		put(context, "password", password);
	}

	public static boolean isSignin(Context context) {
		return prefs(context).getBoolean("signin", false);
	}

	public static void setUserSignin(Context context, boolean signin) {
		prefs(context).edit().putBoolean("signin", signin).commit();
	}

	public static void setUserId(Context context, String id) {
		put(context, "user_id", id);
	}

	public static void setNickname(Context context, String nickname) {
		put(context, "nickname", nickname);
	}

	public static void setDoctorId(Context context, String doctorId) {
		put(context, "doctor_id", doctorId);
	}

	public static void sendOnlineBroadcast(Context context) {
		// setPackage limits delivery to this app's own receivers.
		context.sendBroadcast(new Intent(ACTION_ONLINE).setPackage(context.getPackageName()));
	}

	public static void sendOfflineBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_OFFLINE).setPackage(context.getPackageName()));
	}
}
