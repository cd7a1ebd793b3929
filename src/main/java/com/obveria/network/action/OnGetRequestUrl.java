/*
 * Only onSuccess must be implemented; onFail defaults to logging the message and cause under the
 * tag BaseAction.
 */
package com.obveria.network.action;

import android.util.Log;

/**
 * Answer of BaseAction.getRequestUrl: the request URL of an action, or why it can't be had.
 */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	public void onFail(Throwable reason, String e) {
		Log.e("BaseAction", "获取接口地址失败：" + e, reason);
	}
}
