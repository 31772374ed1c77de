/*
 * Holds one patient record, built either empty and filled through the setters, or from a JSON
 * object. parsePatientData turns the "items" array of a response into a list through
 * JsonItems.parse. toJson writes the same seven keys that the JSON constructor reads.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 就诊人
 */
public class PatientData implements Serializable {

	/**
	 * Stays 1 so that serialized instances keep matching this class; changing it makes data
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 记录id */
	private String id;
	private String name;
	private String phone;
	/** 身份证号 */
	private String ID;
	/** 就诊卡号 */
	private String card;
	/** 0 女, 1 男 */
	private int sex;
	private int cardType;

	/**
	 * Leaves the strings null and sex and cardType 0 until the setters run.
	 */
	public PatientData() {
	}

	public PatientData(JSONObject json) {
		id = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
		phone = JsonUtils.getStr(json, "phone");
		// The upper-case ID field uses key "idcard", while the lower-case id uses "id"; the two
		// fields differ only in case.
		ID = JsonUtils.getStr(json, "idcard");
		card = JsonUtils.getStr(json, "card");
		// A missing or non-numeric value becomes 0, for cardType as well.
		sex = JsonUtils.getInt(json, "sex");
		cardType = JsonUtils.getInt(json, "cardType");
	}

	/**
	 * The patients in the "items" array; an empty list when there are none.
	 */
	public static List<PatientData> parsePatientData(JSONObject json) {
		return JsonItems.parse(json, PatientData::new);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "phone", phone);
		JsonUtils.put(json, "idcard", ID);
		JsonUtils.put(json, "card", card);
		JsonUtils.put(json, "sex", sex);
		JsonUtils.put(json, "cardType", cardType);
		return json;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	/**
	 * sex has no getter, so it is read back only through toJson.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * cardType has no setter; only the JSON constructor sets it.
	 */
	public int getCardType() {
		return cardType;
	}
}
