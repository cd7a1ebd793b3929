/*
 * Runs the courier password-recovery step: the courier enters a phone number, asks for a
 * verification code, types the code in, and then moves to the screen that sets the new password.
 * Asking for the code is two chained calls. getPeisongship_find_pass goes first, and only on its
 * success does the countdown start and getCode request the SMS. The phone text is read again into
 * username on every click, so the next screen gets whatever the field holds at that moment.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;

public class PeisongForgetPassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private ImageView top_back;
	private Button  peisong_next_pass_text,get_peisong_pass;
	private TextView  top_title;
	private EditText  edit_peisong_num,peisong_login_username;
	private Context context = this;
	/**
	 * Bound to the get-code button in initInfo. start() is called only after the server accepts
	 * the phone number, so a failed request leaves the countdown idle.
	 */
	private CountDownButton downBtn = new CountDownButton();
	 /**
	  * Package-private field shared between onClick and getCode. getCode runs only after a
	  * successful lookup of the same value.
	  */
	 String username ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_forget_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		peisong_next_pass_text = (Button) findViewById(R.id.peisong_next_pass_text);
		get_peisong_pass= (Button) findViewById(R.id.get_peisong_pass);
		top_title = (TextView) findViewById(R.id.top_title);
		edit_peisong_num = (EditText) findViewById(R.id.edit_peisong_num);
		peisong_login_username = (EditText) findViewById(R.id.peisong_login_username);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("找回密码");
		downBtn.init(context, get_peisong_pass);
	}

	private void initLis() {		
		top_back.setOnClickListener(this);
		peisong_next_pass_text.setOnClickListener(this);
		get_peisong_pass.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		username = edit_peisong_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.get_peisong_pass:
			// Only an empty or all-blank number is rejected here; any other text is sent to the
			// server unchanged.
			if ("".equals(edit_peisong_num.getText().toString().trim())) {
				Toast.makeText(context, "请输入配送员手机号", Toast.LENGTH_SHORT).show();
			}else{
				showProgressDialog(R.string.loading);
				AppAction.getInstance().getPeisongship_find_pass(context, username, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// 验证码只发到手机上
						downBtn.start();
						getCode();
					}
					
					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}
					
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						ToastUtil.Show(context, e);
					}
					
				});
			}
			break;
		case R.id.peisong_next_pass_text:
			// In this screen, peisong_login_username is read as the code input. Its text is not
			// trimmed, and an empty value makes the button do nothing, with no message.
			String input_code =peisong_login_username.getText().toString();
			// 验证码随新密码交给服务器核对
			if (!"".equals(input_code)) {
				Intent i =new Intent(this, PeisongSavePassActivity.class);
				i.putExtra("username", username);
				i.putExtra("code", input_code);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Second request of the chain, sent only from the success callback above. Its success handler
	 * is empty because the code arrives by SMS, and its finish handler dismisses the progress
	 * dialog as well.
	 */
	private void getCode() {
		AppAction.getInstance().sendPhoneCode(context, username, new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			}
			
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				dismissProgressDialog();
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
			}
			
		});
	}

}
