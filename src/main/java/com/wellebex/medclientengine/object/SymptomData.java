/*
 * Holds a symptom's id and name in public fields, read from JSON with getStr and written back by
 * toJson.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状细节
 */
public class SymptomData {

	/** id */
	public String ID;

	/** 名称 */
	public String name;

	/**
	 * Declares JSONException, but the getStr calls here do not throw it; callers still have to
	 * catch it or declare it.
	 */
	public SymptomData(JSONObject json) throws JSONException {
		ID = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", ID);
		JsonUtils.put(json, "name", name);
		return json;
	}
}
