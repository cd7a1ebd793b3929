/*
 * Resolves action names to request URLs through a JSON table fetched from the application's base
 * URL. The first call for a base URL posts with no parameters and caches the parsed obj of the
 * reply; later calls answer from the cache on the caller's thread. Callers receive the URL or a
 * failure through OnGetRequestUrl.
 */
package com.obveria.network.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the request URL of an action in the table the server serves at the base URL;
 * the table is fetched once per base URL and kept.
 */
public class BaseAction {
	private final Map<String, JSONObject> tables = new HashMap<String, JSONObject>();

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static class Holder {
		private static final BaseAction INSTANCE = new BaseAction();
	}

	public static BaseAction getInstance() {
		return Holder.INSTANCE;
	}

	public void getRequestUrl(Context context, final String action, final OnGetRequestUrl lis) {
		final String baseUrl = ((BaseApplication) context.getApplicationContext()).getBaseUrl();
		JSONObject table;
		// Only map access is locked; two calls made before the first reply both post, and the
		// later reply replaces the earlier table.
		synchronized (tables) {
			table = tables.get(baseUrl);
		}
		if (table != null) {
			answer(table, action, lis);
			return;
		}
		BaseHttpUtil.post(baseUrl, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				JSONObject fetched = JSON.parseObject(baseJson.getObj());
				synchronized (tables) {
					tables.put(baseUrl, fetched);
				}
				answer(fetched, action, lis);
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				lis.onFail(reason, e);
			}
		});
	}

	private static void answer(JSONObject table, String action, OnGetRequestUrl lis) {
		// An action missing from the table, or mapped to JSON null, yields null and goes to onFail
		// with the action name.
		String url = table.getString(action);
		if (url == null) {
			lis.onFail(new IllegalArgumentException(action), "接口不存在：" + action);
		} else {
			lis.onSuccess(url);
		}
	}
}
