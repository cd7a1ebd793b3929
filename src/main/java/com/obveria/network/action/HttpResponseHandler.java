/*
 * BaseHttpUtil calls exactly one of success or fail and then onResponesefinish, all on the main
 * thread; only success must be implemented, and failure defaults to an error log.
 */
package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Answer of one request, on the main thread: success or failure, then finish.
 */
public abstract class HttpResponseHandler {

	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	public void onResponeseFail(Throwable reason, String e) {
		Log.e("HttpResponseHandler", "请求失败：" + e, reason);
	}

	public void onResponesefinish() {
	}
}
