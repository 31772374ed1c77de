/*
 * Holds one appointment registration record read from JSON. Strings are read through getStr, and
 * the four ints shift, index, status and order_status through getInt, so a missing value gives
 * null or 0. toJson writes the same nineteen keys back. There is no setter, so a record only
 * changes by building a new one.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * 预约挂号记录
 */
public class RegisterData {

	private String ID;
	/** 取号凭证 */
	private String password;
	private String hospName;
	private String date;
	private String day;
	private String time;
	/** 1 上午, 2 下午 */
	private int shift;
	/** 序号 */
	private int index;
	/** 下单时间 */
	private String xdTime;
	private String name;
	private String phone;
	/** 身份证号 */
	private String card;
	private String depName;
	private String drName;
	private int status;
	private int order_status;
	private String reg_fee;
	private String service_fee;
	private String cost;

	/**
	 * Leaves every string null and every int 0, and the record stays that way because no setter
	 * exists.
	 */
	public RegisterData() {
	}

	public RegisterData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		password = JsonUtils.getStr(json, "password");
		hospName = JsonUtils.getStr(json, "hospName");
		date = JsonUtils.getStr(json, "date");
		day = JsonUtils.getStr(json, "day");
		time = JsonUtils.getStr(json, "time");
		// A shift sent as the text "2" is parsed to 2; "2.7" becomes 2, because getInt truncates
		// the parsed double.
		shift = JsonUtils.getInt(json, "shift");
		index = JsonUtils.getInt(json, "index");
		xdTime = JsonUtils.getStr(json, "xdTime");
		name = JsonUtils.getStr(json, "name");
		phone = JsonUtils.getStr(json, "phone");
		card = JsonUtils.getStr(json, "card");
		depName = JsonUtils.getStr(json, "depName");
		drName = JsonUtils.getStr(json, "drName");
		// A missing status or order_status reads as 0, which cannot be told apart from an explicit
		// 0.
		status = JsonUtils.getInt(json, "status");
		order_status = JsonUtils.getInt(json, "order_status");
		// The fee and cost values stay as text: a number sent as 12.5 becomes "12.5" through
		// toString, and no arithmetic is done here.
		reg_fee = JsonUtils.getStr(json, "reg_fee");
		service_fee = JsonUtils.getStr(json, "service_fee");
		cost = JsonUtils.getStr(json, "cost");
	}

	/**
	 * Int fields are always written, so a record built from an empty object still gives "shift":0
	 * and so on, while null strings leave their keys out.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", ID);
		JsonUtils.put(json, "password", password);
		JsonUtils.put(json, "hospName", hospName);
		JsonUtils.put(json, "date", date);
		JsonUtils.put(json, "day", day);
		JsonUtils.put(json, "time", time);
		JsonUtils.put(json, "shift", shift);
		JsonUtils.put(json, "index", index);
		JsonUtils.put(json, "xdTime", xdTime);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "phone", phone);
		JsonUtils.put(json, "card", card);
		JsonUtils.put(json, "depName", depName);
		JsonUtils.put(json, "drName", drName);
		JsonUtils.put(json, "status", status);
		JsonUtils.put(json, "order_status", order_status);
		JsonUtils.put(json, "reg_fee", reg_fee);
		JsonUtils.put(json, "service_fee", service_fee);
		JsonUtils.put(json, "cost", cost);
		return json;
	}

	public String getID() {
		return ID;
	}

	public String getPassword() {
		return password;
	}

	public String getHospName() {
		return hospName;
	}

	public String getDate() {
		return date;
	}

	public String getDay() {
		return day;
	}

	public String getTime() {
		return time;
	}

	public int getShift() {
		return shift;
	}

	public int getIndex() {
		return index;
	}

	public String getXdTime() {
		return xdTime;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCard() {
		return card;
	}

	public String getDepName() {
		return depName;
	}

	public String getDrName() {
		return drName;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Getter names keep the underscores of the field names as they stand.
	 */
	public int getorder_status() {
		return order_status;
	}

	public String getReg_fee() {
		return reg_fee;
	}

	public String getService_fee() {
		return service_fee;
	}

	public String getCost() {
		return cost;
	}
}
