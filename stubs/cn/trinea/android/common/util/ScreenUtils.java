// Replaces trinea-android-common's ScreenUtils: dp to pixels.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {
	public static int dpToPxInt(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
