/*
 * Holds task inputs by name. A repeated put replaces the earlier value, and getString returns
 * toString() of the value, or null when the key is absent.
 */
package com.melvovik.task_library;

import java.util.HashMap;

/**
 * 异步任务的参数，按名称存取
 */
public class TaskParams {
	private HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public String getString(String key) {
		Object value = params.get(key);
		return value == null ? null : value.toString();
	}
}
