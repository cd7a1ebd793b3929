/*
 * Application subclass that stores itself in a static field, then starts JPush, the image loader
 * and the preference store. It answers BaseApplication's configuration hooks with fixed values.
 */
package com.obveria.peisong.application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.application.BaseApplication;

public class O2oApplication extends BaseApplication {
	private static O2oApplicationSPF o2oApplicationSPF;
	public static O2oApplication o2oApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		o2oApplication = this;

		JPushInterface.init(getApplicationContext());
		o2oApplicationSPF = new O2oApplicationSPF();
		ImageLoaderUtil.init(this);
		// This must run before anything calls getO2oApplicationSPF, whose readers depend on the
		// SharedPreferences that init opens.
		o2oApplicationSPF.init(this);

	}

	@Override
	public boolean getIsDebug() {
		return false;
	}

	@Override
	public String getBaseUrl() {
		// Uses the system property o2o.baseUrl when it is set, and AppAction.WEB otherwise.
		return System.getProperty("o2o.baseUrl", AppAction.WEB);
	}

	public static O2oApplicationSPF getO2oApplicationSPF() {
		return o2oApplicationSPF;
	}

	@Override
	public boolean openCompelUpdate() {
		return false;
	}

	@Override
	public boolean openCompelExit() {
		return false;
	}

	@Override
	public boolean openAutoDownWelocme() {
		return false;
	}

	@Override
	public boolean openBaiduLocation() {
		return false;
	}

	@Override
	public boolean openUpdateDialog() {
		return false;
	}

	@Override
	public String getUserId_2() {
		// Returns "0" when no user id has been saved.
		return getO2oApplicationSPF().readUserId();
	}

}
