// Replaces the zcx widget library's MatcherUtils: text checks used by ValidateUtil.
package cn.zcx.android.widget.util;

import java.util.regex.Pattern;

public class MatcherUtils {
	/** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null, empty or blanks only */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}
