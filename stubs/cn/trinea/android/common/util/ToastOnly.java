// Replaces trinea-android-common's ToastOnly: one toast at a time, a new one cancels the previous.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastOnly {
	private static Toast last;

	public static void show(Context context, String text, int duration) {
		if (last != null) {
			last.cancel();
		}
		last = Toast.makeText(context, text, duration);
		last.show();
	}
}
