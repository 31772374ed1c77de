/*
 * Holds the three fields of a patient record in its newer form. Each is read with getStr, so it is
 * a string or null, and toJson writes each back under its own key. Nothing changes these fields
 * after construction.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 就诊人(新版)
 */
public class PatientDataNew implements Serializable {

	/**
	 * Kept at 1 so that serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String patientName;
	/** 身份证号 */
	private String cardNo;
	/** 院内就诊卡号 */
	private String hosPatCardNo;

	public PatientDataNew(JSONObject json) {
		patientName = JsonUtils.getStr(json, "patientName");
		cardNo = JsonUtils.getStr(json, "cardNo");
		hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "patientName", patientName);
		JsonUtils.put(json, "cardNo", cardNo);
		JsonUtils.put(json, "hosPatCardNo", hosPatCardNo);
		return json;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}
}
