package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.android.pc.utilsplus.CloudUtils;
import com.medutilities.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The app's settings, from app_config.properties shipped with it, and the last entries the user
 * made, kept in SharedPreferences.
 */
public class AppConfig {
	private static Properties settings;

	private static synchronized String setting(String key, String defaultValue) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = AppConfig.class.getResourceAsStream("/app_config.properties")) {
				settings.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return settings.getProperty(key, defaultValue);
	}

	/** A mode of this app's version (dep_mode, doctor_mode, guiding_mode, patient_mode); -1 when not set. */
	public static int versionParamInteger(Context context, String key) {
		return Integer.parseInt(setting(key, "-1"));
	}

	public static boolean isPayEnabled(Context context) {
		return Boolean.parseBoolean(setting("pay_enabled", "false"));
	}

	public static String getHost(Context context) {
		return setting("host", "");
	}

	public static int getPort(Context context) {
		return Integer.parseInt(setting("port", "80"));
	}

	public static int getTerminal(Context context) {
		return Integer.parseInt(setting("terminal", "0"));
	}

	public static String getHospitalID(Context context) {
		return setting("hospital_id", "");
	}

	public static String getAppVersion(Context context) {
		return setting("version", "");
	}

	public static String getUserToken(Context context) {
		return prefs(context).getString("token", "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** Keeps a last entry as JSON with the given keys and values. */
	private static void putEntry(Context context, String key, String[] names, String... values) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < names.length; i++) {
			JsonUtils.put(json, names[i], values[i]);
		}
		put(context, key, json.toString());
	}

	private static final String[] PATIENT = {"name", "idNum", "card"};
	private static final String[] FEE_PATIENT = {"name", "card"};

	/** "" or the JSON name, idNum and card of the last query of check reports. */
	public static String getLastReport(Context context) {
		return prefs(context).getString("last_report", "");
	}

	public static void setLastReport(Context context, String name, String idNum, String card) {
		putEntry(context, "last_report", PATIENT, name, idNum, card);
	}

	/** "" or the JSON name, idNum and card of the last query of test reports. */
	public static String getLastReportTwo(Context context) {
		return prefs(context).getString("last_report_two", "");
	}

	public static void setLastReportTwo(Context context, String name, String idNum, String card) {
		putEntry(context, "last_report_two", PATIENT, name, idNum, card);
	}

	public static void setLastPatient(Context context, String name, String idNum, String card) {
		putEntry(context, "last_patient", PATIENT, name, idNum, card);
	}

	public static void setLastArchivePatient(Context context, String name, String idNum, String card) {
		putEntry(context, "last_archive_patient", PATIENT, name, idNum, card);
	}

	public static void setLastSelfPaymentPatient(Context context, String name, String idNum, String card) {
		putEntry(context, "last_self_payment_patient", PATIENT, name, idNum, card);
	}

	public static void setLastFeeHospitalPatient(Context context, String name, String card) {
		putEntry(context, "last_fee_hospital_patient", FEE_PATIENT, name, card);
	}

	public static void setLastFeePatient(Context context, String name, String card) {
		putEntry(context, "last_fee_patient", FEE_PATIENT, name, card);
	}

	/** The created time of the newest hospital news item seen. */
	public static void setHospitalDynamicNewData(Context context, String createdTime) {
		put(context, "hospital_dynamic_new_data", createdTime);
	}

	public static void setHosDynamicIsNew(Context context, int isNew) {
		prefs(context).edit().putInt("hos_dynamic_is_new", isNew).commit();
	}

	/** Hands the HTTP session cookie to the WebView, so a page of the server opens in the session. */
	public static void synCookies(Context context, String url) {
		String cookie = CloudUtils.getSessionCookie();
		if (cookie != null) {
			CookieManager.getInstance().setCookie(url, cookie);
		}
	}
}
