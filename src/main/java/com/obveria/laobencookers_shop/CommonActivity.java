/*
 * Ties every subclass's lifecycle to the shared AppManager stack and forwards dialog and
 * bulk-close calls to AppManager and PRogDialog, so subclasses get these without extra code.
 */
package com.obveria.laobencookers_shop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obveria.laobencookers_shop.util.PRogDialog;

/**
 * 本应用activity的基类：在AppManager中登记，提供进度框和关闭其他页面的方法
 */
public class CommonActivity<T extends Application> extends cn.zcx.android.widget.activity.CommonActivity<T> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this activity from the stack, so lookups by class and finishAllActivity no longer
		// see it once it is destroyed.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 显示进度框
	 * 
	 * @param resId 提示文字的资源id
	 */
	public void showProgressDialog(int resId) {
		PRogDialog.showProgressDialog(this, getString(resId));
	}

	public void dismissProgressDialog() {
		PRogDialog.ProgressDialogDismiss();
	}

	/**
	 * 关闭指定类的页面
	 */
	public void finishActivity(Class<? extends Activity> cls) {
		AppManager.getAppManager().finishActivity(cls);
	}

	/**
	 * 关闭所有页面
	 */
	public void finishAllActivity() {
		AppManager.getAppManager().finishAllActivity();
	}
}
