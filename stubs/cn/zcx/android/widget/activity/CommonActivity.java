// Replaces the zcx widget library's base activity: an activity typed by its Application.
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

public class CommonActivity<T extends Application> extends FragmentActivity {

	/**
	 * The application this activity runs in; null while the activity is not attached yet
	 * (e.g. in a constructor), never an exception.
	 */
	@SuppressWarnings("unchecked")
	public T getApp() {
		return (T) getApplication();
	}
}
