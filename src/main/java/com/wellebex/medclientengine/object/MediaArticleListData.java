/*
 * Holds one article row of a list, and builds the whole list from a response.
 * parseMediaArticleListData hands each object of the response's "items" array to the constructor
 * through JsonItems.parse. Every field is read with getStr, so each is a string or null, and
 * toJson writes the five keys back.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 文章列表条目
 */
public class MediaArticleListData {

	private String ID;
	private String title;
	private String summary;
	private String imageUrl;
	/** yyyy-MM-dd HH:mm:ss */
	private String createdTime;

	public MediaArticleListData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		title = JsonUtils.getStr(json, "title");
		summary = JsonUtils.getStr(json, "summary");
		imageUrl = JsonUtils.getStr(json, "imageUrl");
		// Kept as raw text; nothing here checks it against the stated pattern.
		createdTime = JsonUtils.getStr(json, "createdTime");
	}

	/**
	 * The articles in the "items" array; an empty list when there are none.
	 */
	public static List<MediaArticleListData> parseMediaArticleListData(JSONObject json) {
		// Entries that are not objects are skipped, so an "items" array of three entries, one of
		// them a number, gives two articles.
		return JsonItems.parse(json, MediaArticleListData::new);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", ID);
		JsonUtils.put(json, "title", title);
		JsonUtils.put(json, "summary", summary);
		JsonUtils.put(json, "imageUrl", imageUrl);
		JsonUtils.put(json, "createdTime", createdTime);
		return json;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCreatedTime() {
		return createdTime;
	}
}
