/*
 * Shows the service-list layout; the three init steps called from onCreate have empty bodies, so
 * nothing beyond inflating the layout happens.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obveria.laobencookers_shop.R;

public class ServiseListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servise_list);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {

	}

	private void initInfo() {

	}

	private void initLis() {

	}
}
