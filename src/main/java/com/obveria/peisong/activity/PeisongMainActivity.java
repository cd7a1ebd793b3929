/*
 * Hosts the courier's three tabs (orders, ShiPinActivity and the personal centre) inside a TabHost
 * switched by a bottom RadioGroup. The tabs are not built directly in onCreate. They are created
 * in the callback of the first getRadioCate request, on success or failure, so they do not exist
 * until that reply arrives. getRadioType repeats the same request to refresh the static category
 * list: while the tabs are built, on resume, and when the second tab is chosen. Back is handled by
 * a press-twice-to-exit rule.
 */
package com.obveria.peisong.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.obveria.jishi.ShiPinActivity;
import com.obveria.jishi.entity.VideoCateEntity;
import com.obveria.laobencookers_shop.AppManager;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PeisongMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Each constant is both a tab's tag and its indicator label. onCheckedChanged switches tabs by
	 * these tags.
	 */
	private static final String PEISONG_ORDER_ITEM = "peisong_order_item";
	private static final String PEISONG_DELIVERY_ITEM = "peisong_delivery_item";
	private static final String PEISONG_COUNT_ITEM = "peisong_count_item";
	/**
	 * Static, so it is shared by every instance and outlives the activity. exitBy2Click sets it
	 * and a Timer clears it.
	 */
	private static Boolean isExit = false;
	private RadioGroup main_buttom_tabbar_group;
	private RadioButton shop_item,peisong_order_item,peisong_delivery_item,peisong_count_item;
	public TabHost tabHost;
	private Context context = this;
	/**
	 * Public and static. Each successful getRadioCate reply replaces the list rather than adding
	 * to it, and it stays empty until a reply succeeds.
	 */
	public static List<VideoCateEntity>videoCateEntities =new ArrayList<VideoCateEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_tab_buttom);
		AppAction.getInstance().getRadioCate(context, new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Both callbacks make the three init calls in the same order: views first, then
				// tabs, then the listener that needs the RadioGroup found in initView.
				videoCateEntities =FastJsonUtils.getObjectsList(baseJson.getObj(), VideoCateEntity.class);
				initView();
				initInfo();
				initLis();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// 分类没取到（如离线）也建好各页
				super.onResponeseFail(reason, e);
				Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
				initView();
				initInfo();
				initLis();
			}
		});
	}
	
	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		main_buttom_tabbar_group= (RadioGroup) findViewById(R.id.peisong_buttom_tabbar_group);
		peisong_order_item= (RadioButton) findViewById(R.id.peisong_order_item);
		peisong_delivery_item= (RadioButton) findViewById(R.id.peisong_delivery_item);
		peisong_count_item= (RadioButton) findViewById(R.id.peisong_count_item);
	}
	
	private void initInfo() {
		getRadioType();
		// Replaces the TabHost found in initView with the TabActivity's own host. The order of
		// addTab below gives index 0 to orders, 1 to ShiPinActivity and 2 to PeisongMineActivity.
		tabHost = this.getTabHost();
		Intent intent = new Intent(this, PeisongOrderActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec(PEISONG_ORDER_ITEM)
		.setIndicator(PEISONG_ORDER_ITEM).setContent(intent);
		tabHost.addTab(spec);
		
		Intent intent1 = new Intent(this, ShiPinActivity.class);
		spec = tabHost.newTabSpec(PEISONG_DELIVERY_ITEM)
				.setIndicator(PEISONG_DELIVERY_ITEM).setContent(intent1);
		tabHost.addTab(spec);
		
		Intent intent2 = new Intent(this, PeisongMineActivity.class);
		spec = tabHost.newTabSpec(PEISONG_COUNT_ITEM)
		.setIndicator(PEISONG_COUNT_ITEM).setContent(intent2);
		tabHost.addTab(spec);
		getRadioType();
		// Index 0 is the order tab.
		tabHost.setCurrentTab(0);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getRadioType();
	}

	private void initLis() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.peisong_order_item:
			tabHost.setCurrentTabByTag(PEISONG_ORDER_ITEM);
			break;
		case R.id.peisong_delivery_item:
			getRadioType();
			tabHost.setCurrentTabByTag(PEISONG_DELIVERY_ITEM);
			break;
		case R.id.peisong_count_item:
			tabHost.setCurrentTabByTag(PEISONG_COUNT_ITEM);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super for every key, so the superclass's Back handling is
		// not reached from here. Back goes only through exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}	
	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// Example: the first Back at t=0 shows the toast and sets isExit. A second Back before
		// t=2000 ms exits. One at t=2500 ms finds the flag cleared and starts the cycle again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 2秒内未再次按下返回键则取消退出
		} else {
			AppManager.getAppManager().finishActivity();
			finish();
			// System.exit ends the whole process after the app manager and this activity have been
			// finished.
			System.exit(0);
		}
	}
	
	
	/**
	 * Only a successful reply touches videoCateEntities, replacing it and printing each radio
	 * category. A failed refresh leaves the previous list in place.
	 */
	public void getRadioType(){
		 AppAction.getInstance().getRadioCate(context, new HttpResponseHandler() {
				
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					videoCateEntities =FastJsonUtils.getObjectsList(baseJson.getObj(), VideoCateEntity.class);
					for (int i = 0; i < videoCateEntities.size(); i++) {
						System.out.println(videoCateEntities.get(i).getRadio_cate());
						
					}
				}
			});
		
	}
}
