// Stand-in for JPush's push service API: no push service here, it keeps what the app tells it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean inited;
	private static boolean resumed;
	private static String alias = "";

	public static void init(Context context) {
		// Only sets a flag, whereas JPush's init starts its push service.
		inited = true;
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	/** Sets the alias this device receives pushes under; "" clears it. Returns 0 (success). */
	public static int setAlias(Context context, String newAlias) {
		alias = newAlias == null ? "" : newAlias;
		return 0;
	}

	public static String getAlias(Context context) {
		return alias;
	}
}
