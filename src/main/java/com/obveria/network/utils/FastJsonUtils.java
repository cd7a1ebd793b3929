/*
 * Thin wrappers over fastjson for reading the obj text of a reply as one object, a list or a
 * single string field.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the obj of a reply with fastjson.
 */
public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> List<T> getObjectsList(String json, Class<T> cls) {
		List<T> list = JSON.parseArray(json, cls);
		// A null parse result becomes an empty mutable list, so callers can iterate without a null
		// check.
		return list == null ? new ArrayList<T>() : list;
	}

	public static String getStr(String json, String key) {
		return JSON.parseObject(json).getString(key);
	}
}
