/*
 * Holds one department record read from a JSON object, and toJson writes the same seven keys back.
 * Every field is read with JsonUtils.getStr, so each is a string or null. Both key sets of the two
 * dep_mode forms are read at once, and the fields of the form that is absent stay null.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * 科室. dep_mode 1 uses id, name and address; dep_mode 2 uses deptId, deptName and addr.
 */
public class DepartmentData {

	/**
	 * Read from and written to key "id", and returned by getID.
	 */
	private String ID;
	private String name;
	private String address;
	private String reminder;
	private String addr;
	private String deptName;
	private String deptId;

	/**
	 * A null json leaves every field null, because getStr returns null for it; a number stored
	 * under a key comes back as its text.
	 */
	public DepartmentData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
		address = JsonUtils.getStr(json, "address");
		reminder = JsonUtils.getStr(json, "reminder");
		addr = JsonUtils.getStr(json, "addr");
		deptName = JsonUtils.getStr(json, "deptName");
		deptId = JsonUtils.getStr(json, "deptId");
	}

	/**
	 * Builds a new object on each call; with org.json a null value leaves its key out, so only the
	 * non-null fields appear.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", ID);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "address", address);
		JsonUtils.put(json, "reminder", reminder);
		JsonUtils.put(json, "addr", addr);
		JsonUtils.put(json, "deptName", deptName);
		JsonUtils.put(json, "deptId", deptId);
		return json;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getReminder() {
		return reminder;
	}

	public String getAddr() {
		return addr;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDeptId() {
		return deptId;
	}

	/**
	 * The only setter, so deptId is the one field that can change after parsing; toJson then
	 * writes the new value.
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
}
