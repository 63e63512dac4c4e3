/*
 * Converts between JSON text and objects with one shared Gson instance; fromObject_Array goes
 * through JSON text to build an org.json JSONArray.
 */
package com.melvovik.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.Gson;

/**
 * JSON与实体类之间的转换，字段名即JSON的键
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T toBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static JSONArray fromObject_Array(List<?> list) throws JSONException {
		return new JSONArray(gson.toJson(list));
	}
}
