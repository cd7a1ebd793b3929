/*
 * BaseAction reads getBaseUrl to find the table of request URLs; the boolean switches and
 * getUserId_2 are left for each subclass to define.
 */
package com.obveria.network.application;

import android.app.Application;

/**
 * The application the network layer serves: it names the base URL where the table of request URLs is found.
 */
public abstract class BaseApplication extends Application {

	public abstract boolean getIsDebug();

	public abstract String getBaseUrl();

	public abstract boolean openCompelUpdate();

	public abstract boolean openCompelExit();

	public abstract boolean openAutoDownWelocme();

	public abstract boolean openBaiduLocation();

	public abstract boolean openUpdateDialog();

	public abstract String getUserId_2();
}
