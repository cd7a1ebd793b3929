/*
 * Chooses between the shop and courier login paths at startup. onCreate first reads two saved
 * login flags from O2oApplication's preferences and, when either is set, opens the matching main
 * screen and finishes. Otherwise the chooser layout is built, the two entry panels and the title
 * are found, and the activity registers itself as their click listener. onClick maps each panel id
 * to its login screen.
 */
package com.obveria.laobencookers_shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

public class ChooseActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{

	private Context context = this;
	/**商家*/
	private LinearLayout shop_relative;
	/**配送员*/
	private LinearLayout peisong_relative;
	/**顶部标题*/
	private TextView top_title;
	
	@Override
    protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		//自动登陆
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			// The shop login is checked first, so it wins when both flags are set.
			Intent intent = new Intent(context,ShopMainActivity.class);
			startActivity(intent);
			// finish() does not leave onCreate, so the code below still runs and builds the layout
			// before the activity closes.
			finish();
		}else if(O2oApplication.getO2oApplicationSPF().readPeisongLogin()){
			Intent intent = new Intent(context,PeisongMainActivity.class);
			startActivity(intent);
			finish();
		}
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_choose_activity);
		// initView must run first, since initInfo and initLis use the views it finds.
		initView();
		initInfo();
		initLis();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		this.shop_relative = (LinearLayout)findViewById(R.id.shop_relative);
		this.peisong_relative = (LinearLayout)findViewById(R.id.peisong_relative);
		
		this.top_title = (TextView)findViewById(R.id.top_title);
	}
	
	/**
	 * 初始化info
	 */
	private void initInfo(){
		this.top_title.setVisibility(View.VISIBLE);
		this.top_title.setText(R.string.shop_login_tiele);
		
	}
	
	/**
	 * 初始化lis
	 */
	private void initLis(){
		this.shop_relative.setOnClickListener(this);
		this.peisong_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.shop_relative:
			//跳至店铺登陆
			intent.setClass(this, ShopLoginActivity.class);
			// The chooser is not finished, so Back from a login screen returns here.
			startActivity(intent);
			break;
		case R.id.peisong_relative:
			//跳至配送员登陆
			intent.setClass(this, PeisongLoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	
}
