/*
 * Holds one doctor record parsed from JSON, and toJson writes the eight keys back. Strings are
 * read through getStr, expert through getInt, stored through optBoolean and tabs as a JSONArray.
 * After construction only stored can change, through setStored.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生
 */
public class DoctorData {

	private String ID;
	private String name;
	/** 头像地址 */
	private String image;
	/** 1 专家, 0 普通 */
	private int expert;
	/** 当前用户是否已关注 */
	private boolean stored;
	/** Kept only so toJson gives back what was read. */
	private String goodAt;
	private String intro;
	private JSONArray tabs;

	public DoctorData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
		image = JsonUtils.getStr(json, "image");
		// getInt turns a missing or non-numeric value into 0, and a numeric string such as "1"
		// into 1.
		expert = JsonUtils.getInt(json, "expert");
		// A null json gives false; otherwise optBoolean gives false for a missing key and also
		// accepts the text "true".
		stored = json != null && json.optBoolean("stored");
		goodAt = JsonUtils.getStr(json, "goodAt");
		intro = JsonUtils.getStr(json, "intro");
		// Text holding an array is parsed too; anything else gives null, and toJson then leaves
		// "tabs" out.
		tabs = JsonUtils.getJsonArray(json, "tabs");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", ID);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "image", image);
		JsonUtils.put(json, "expert", expert);
		JsonUtils.put(json, "stored", stored);
		JsonUtils.put(json, "goodAt", goodAt);
		JsonUtils.put(json, "intro", intro);
		JsonUtils.put(json, "tabs", tabs);
		return json;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public int getExpert() {
		return expert;
	}

	public boolean isStored() {
		return stored;
	}

	public void setStored(boolean stored) {
		this.stored = stored;
	}
}
