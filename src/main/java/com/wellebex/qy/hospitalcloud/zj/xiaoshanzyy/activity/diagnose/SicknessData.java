/*
 * Holds a disease's id, name and status read from JSON and writes the same three keys back with
 * toJson, so a record can round-trip as JSON; it also implements Serializable.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnose;

import com.medutilities.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病
 */
public class SicknessData implements Serializable {

	private static final long serialVersionUID = 5404666476337761608L;

	public SicknessData(JSONObject json) {
		ID 		= JsonUtils.getStr(json, "id");
		name 	= JsonUtils.getStr(json, "name");
		status = JsonUtils.getInt(json, "status");
	}
	
	/** id */
	public String ID;
	
	/** 名称 */
	public String name;
	
	/** 属外 */
	public int status;
	
	/**
	 * 导出成JSONObject
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A failed put is printed and the partly filled object is still returned.
		try {
			json.put("id", ID);
			json.put("name", name);
			json.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
