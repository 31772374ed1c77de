package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/** The objects of an "items" array, as the list parsers of this package read them. */
class JsonItems {

	/** One object for each entry of "items" that is a JSON object; an empty list when there are none. */
	static <T> List<T> parse(JSONObject json, Function<JSONObject, T> make) {
		List<T> list = new ArrayList<T>();
		JSONArray items = JsonUtils.getJsonArray(json, "items");
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item != null) {
					list.add(make.apply(item));
				}
			}
		}
		return list;
	}
}
