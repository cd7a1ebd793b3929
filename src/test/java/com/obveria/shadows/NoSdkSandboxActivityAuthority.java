/*
 * Robolectric shadow for a class outside the public SDK; its static check returns false for any
 * context and intent.
 */
package com.obveria.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A tab's child activity is never an SDK sandbox activity (the real check fails under Robolectric). */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
