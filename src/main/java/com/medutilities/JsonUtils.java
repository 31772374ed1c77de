package com.medutilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads and writes on org.json objects.
 */
public class JsonUtils {

	/**
	 * The value as a string; a nested object or array comes back as its JSON text. Null when the
	 * json is null or the key is missing or JSON null.
	 */
	public static String getStr(JSONObject json, String key) {
		if (json == null || key == null || json.isNull(key)) {
			return null;
		}
		return json.opt(key).toString();
	}

	/**
	 * The value as an int; a numeric string is parsed. 0 when missing or not a number.
	 */
	public static int getInt(JSONObject json, String key) {
		if (json == null || key == null) {
			return 0;
		}
		Object value = json.opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return (int) Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * The nested object; a string holding a JSON object is parsed. Null when missing or not an object.
	 */
	public static JSONObject getJson(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		if (value instanceof String) {
			try {
				return new JSONObject((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The nested array; a string holding a JSON array is parsed. Null when missing or not an array.
	 */
	public static JSONArray getJsonArray(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		if (value instanceof String) {
			try {
				return new JSONArray((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Puts the value; a null json is ignored and a JSONException is only printed.
	 */
	public static void put(JSONObject json, String key, Object value) {
		if (json == null || key == null) {
			return;
		}
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
