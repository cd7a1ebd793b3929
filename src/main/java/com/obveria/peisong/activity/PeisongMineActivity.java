/*
 * Shows the courier's personal centre. The name and avatar come from O2oApplicationSPF. The
 * rating, completed-order count and service phone are fetched from the server using the courier id
 * saved at login. initData runs in onCreate and again in every onResume, so these values are
 * fetched again whenever the screen resumes. Clicks open the info, order and change-password
 * screens, dial the service number, or log out after confirmation. Logout clears the saved login
 * flag, so PeisongLoginActivity shows its form next time. Back is redirected to
 * PeisongMainActivity.
 */
package com.obveria.peisong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jishi.JiShiInfoActivity;
import com.obveria.jishi.MyJiShiOrderActivity;
import com.obveria.laobencookers_shop.ChooseActivity;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.laobencookers_shop.util.JPushUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

public class PeisongMineActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private TextView head_text,peisong_ordernum,center_name,user_tel_textview;
	private Button log_out_btn;
	private Context context = this;
	private RelativeLayout my_order_linlayout,peisong_password_rel;
	private O2oApplicationSPF o2oApplicationSPF;
	private ImageView peisong_star;
	private RoundImageView center_pic;
	private LinearLayout kefu_tel_linlayout,user_info_background_layout;
	/**
	 * Starts empty and is filled only by a successful initData reply. Tapping the service row
	 * before that opens the dialer with "tel:" and no number.
	 */
	private String kefu_tel = "";
	String or_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_mine_activity);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		initView();
		initInfo();
		initLis();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// The avatar is reloaded from the saved URL on every resume, not only in initInfo.
		ImageLoader.getInstance().displayImage(O2oApplication.getO2oApplicationSPF().readPeisongImg(), center_pic);
	}

	private void initView() {
		head_text = (TextView) findViewById(R.id.top_title);
		peisong_ordernum = (TextView) findViewById(R.id.peisong_ordernum);
		center_name= (TextView) findViewById(R.id.center_name);
		log_out_btn= (Button) findViewById(R.id.log_out_btn);
		my_order_linlayout= (RelativeLayout) findViewById(R.id.my_order_linlayout);
		peisong_password_rel= (RelativeLayout) findViewById(R.id.peisong_password_rel);
		kefu_tel_linlayout = (LinearLayout) findViewById(R.id.kefu_tel_linlayout);
		center_pic = (RoundImageView) findViewById(R.id.center_pic);
		peisong_star = (ImageView) findViewById(R.id.peisong_star);
		user_info_background_layout= (LinearLayout) findViewById(R.id.user_info_background_layout);
		user_tel_textview= (TextView) findViewById(R.id.user_tel_textview);
	}

	private void initInfo() {
		head_text.setText("个人中心");
		ImageLoader.getInstance().displayImage(O2oApplication.getO2oApplicationSPF().readPeisongImg(), center_pic);
		center_name.setText(O2oApplication.getO2oApplicationSPF().readPeisongName());
	}

	private void initLis() {
		log_out_btn.setOnClickListener(this);
		my_order_linlayout.setOnClickListener(this);
		peisong_password_rel.setOnClickListener(this);
		kefu_tel_linlayout.setOnClickListener(this);
		user_info_background_layout.setOnClickListener(this);
	}
	
	private void initData() {
		AppAction.getInstance().getJishi_core(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// All three values are read as strings from the same payload. kefu_tel is also
				// kept in the field for the dial click.
				String star = FastJsonUtils.getStr(baseJson.getObj(), "xingji");
				String order_num = FastJsonUtils.getStr(baseJson.getObj(), "dm_ok");
				kefu_tel = FastJsonUtils.getStr(baseJson.getObj(), "kefu_tel");
				user_tel_textview.setText(kefu_tel);
				//设置星级
				if (star.equals("0")) {
					peisong_star.setImageResource(R.drawable.pingjia_0);
				}else if (star.equals("1")) {
					peisong_star.setImageResource(R.drawable.pingjia_1);
				}else if (star.equals("2")) {
					peisong_star.setImageResource(R.drawable.pingjia_2);
				}else if (star.equals("3")) {
					peisong_star.setImageResource(R.drawable.pingjia_3);
				}else if (star.equals("4")) {
					peisong_star.setImageResource(R.drawable.pingjia_4);
				}else if (star.equals("5")) {
					peisong_star.setImageResource(R.drawable.pingjia_5);
				}
				// The red span starts after the two-character prefix and covers exactly the count.
				// For order_num "12" the text is 完成12单 and indices 2 to 4 are coloured.
				// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also be
				// red.
				SpannableStringBuilder style = new SpannableStringBuilder("完成" + order_num + "单");
				style.setSpan(new ForegroundColorSpan(Color.RED), 2, order_num.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				peisong_ordernum.setText(style);
				
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Shared by the three navigation cases; the dial case builds its own intent.
		Intent i =new Intent();
		switch (v.getId()) {
		case R.id.user_info_background_layout:
			i.setClass(this, JiShiInfoActivity.class);
			startActivity(i);
			break;
		case R.id.my_order_linlayout:
			i.setClass(this, MyJiShiOrderActivity.class);
			startActivity(i);
			break;
		case R.id.peisong_password_rel:
			i.setClass(this, PeisongChangePassActivity.class);
			startActivity(i);
			break;
		case R.id.kefu_tel_linlayout:
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			Intent intent = new Intent(Intent.ACTION_DIAL); 
			Uri data = Uri.parse("tel:" + kefu_tel); 
			intent.setData(data); 
			startActivity(intent); 
			break;
		case R.id.log_out_btn:
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("确认退出吗？");
			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}

			});

			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
					// Clearing this flag is what stops PeisongLoginActivity from skipping its
					// form. The user id is blanked, and the push alias is set to an empty string,
					// replacing the "ship_" alias set at login.
					O2oApplication.getO2oApplicationSPF().savePeisongLogin(false);
					O2oApplication.getO2oApplicationSPF().saveUserId("");
					Intent out = new Intent(context , ChooseActivity.class);
					JPushUtil.setAlias(context, "", true);
					startActivity(out);
					// Closes the tab host as well as this screen, after ChooseActivity has been
					// started.
					finishActivity(PeisongMainActivity.class);
					finish();
					
				}

			});
			ab.create().show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts PeisongMainActivity and finishes this screen, then still passes the key on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setClass(this, PeisongMainActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
