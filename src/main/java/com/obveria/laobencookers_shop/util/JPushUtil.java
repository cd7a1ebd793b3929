/*
 * Passes the alias to JPushInterface with the application context; the integer result is logged
 * only when showLog is true, and callers never receive it.
 */
package com.obveria.laobencookers_shop.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名：登录后设为"shop_"/"ship_"加id，退出登录时清空
 */
public class JPushUtil {
	private static final String TAG = "JPushUtil";

	/**
	 * @param alias 别名，""为清除
	 * @param showLog 是否记录设置结果
	 */
	public static void setAlias(Context context, String alias, boolean showLog) {
		int code = JPushInterface.setAlias(context.getApplicationContext(), alias);
		if (showLog) {
			Log.i(TAG, "setAlias \"" + alias + "\" result " + code);
		}
	}
}
