/*
 * Holds one report row, and builds the list of them from the "items" array of a response through
 * JsonItems.parse. Each field is a string or null read with getStr, and toJson writes the five
 * keys back.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 报告单条目
 */
public class ReportListData {

	/**
	 * Read and written under "id" but with no getter; only toJson shows it.
	 */
	private String id;
	/** 报告页面地址 */
	private String url;
	private String itemClass;
	private String checkTime;
	private String dep;

	public ReportListData(JSONObject json) {
		id = JsonUtils.getStr(json, "id");
		url = JsonUtils.getStr(json, "url");
		itemClass = JsonUtils.getStr(json, "itemClass");
		checkTime = JsonUtils.getStr(json, "checkTime");
		dep = JsonUtils.getStr(json, "dep");
	}

	/**
	 * The records in the "items" array; never null.
	 */
	public static List<ReportListData> parseReportListData(JSONObject json) {
		// A null json, a missing "items" key, or an "items" value that is neither an array nor
		// array text gives an empty list.
		return JsonItems.parse(json, ReportListData::new);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "url", url);
		JsonUtils.put(json, "itemClass", itemClass);
		JsonUtils.put(json, "checkTime", checkTime);
		JsonUtils.put(json, "dep", dep);
		return json;
	}

	public String getUrl() {
		return url;
	}

	public String getItemClass() {
		return itemClass;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public String getDep() {
		return dep;
	}
}
