/*
 * Shop-side main screen: a TabHost holding three embedded activities (ShopOrder, MarketActivity
 * and MineActivity). A bottom RadioGroup switches between them by mapping the checked button id to
 * a tab tag. Back presses are intercepted. The first press shows a hint, and a second press within
 * waitTime finishes every activity, dismisses all notifications and exits the process.
 */
package com.obveria.shop.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.notification.EveryWhereNotificationManager;
import com.obveria.laobencookers_shop.AppManager;
import com.obveria.laobencookers_shop.R;

/**
 * 商家端
 * 
 */
public class ShopMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private Context context = this;
	// 控件
	private TabHost tabHost;
	private RadioGroup main_buttom_tabbar_group;
	private RadioButton home_item, market_item, mine_item,shop_item;
	/**
	 * These tags are used both when adding the tabs and in onCheckedChanged, so the two places
	 * must keep the same values.
	 */
	private static final String HOME_ITEM = "home";
	private static final String MARKET_ITEM = "marke";
	private static final String MINE_ITEM = "mine";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_tab_buttom);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		main_buttom_tabbar_group = (RadioGroup) findViewById(R.id.main_buttom_tabbar_group);
		home_item = (RadioButton) findViewById(R.id.home_item);
		market_item = (RadioButton) findViewById(R.id.market_item);
		mine_item = (RadioButton) findViewById(R.id.mine_item);
	}

	private void initInfo() {
		// getTabHost() replaces the value looked up in initView.
		tabHost = getTabHost();
		Intent intent = new Intent(this, ShopOrder.class);
		// The indicator text is the tag itself; tabs are chosen through the radio group.
		TabHost.TabSpec spec = tabHost.newTabSpec(HOME_ITEM).setIndicator(HOME_ITEM)
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent(this, MarketActivity.class);
		spec = tabHost.newTabSpec(MARKET_ITEM).setIndicator(MARKET_ITEM)
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent(this, MineActivity.class);
		spec = tabHost.newTabSpec(MINE_ITEM).setIndicator(MINE_ITEM)
				.setContent(intent);
		tabHost.addTab(spec);
		// 设置首页为当前页
		tabHost.setCurrentTab(0);
	}

	private void initLis() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id falls to default and leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.home_item:
			tabHost.setCurrentTabByTag(HOME_ITEM);
			break;
		case R.id.market_item:
			tabHost.setCurrentTabByTag(MARKET_ITEM);
			break;
		case R.id.mine_item:
			tabHost.setCurrentTabByTag(MINE_ITEM);
			break;

		default:

			break;
		}
	}

	/**
	 * waitTime is in milliseconds. Because touchTime starts at 0, the first back press always
	 * gives a difference above 3000 and only shows the hint.
	 */
	long waitTime = 3000;
	long touchTime = 0;

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at t=10000 shows the hint and sets touchTime. A press at 11500 is
			// 1500 ms later, under 3000, so the app exits. A press at 14000 instead would show the
			// hint again.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				// 结束应用
				finish();
				// All tracked activities are finished and notifications dismissed before
				// System.exit(0) ends the process.
				AppManager.getAppManager().finishAllActivity();
				EveryWhereNotificationManager.getInstance(context)
						.dismissAll();
				System.exit(0);
			}
			// Returning true consumes the back key-down in both branches, so super never handles
			// that press.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
