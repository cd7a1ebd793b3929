/*
 * Runs the first step of password recovery. On every click the phone number in edit_shop_num is
 * checked and, if valid, copied into username. The get-code button posts a find-password request
 * and, once that succeeds, starts the button countdown and asks for a phone code. The next button
 * passes username and the code typed into shop_login_username on to SavePassActivity. Failed
 * requests show the server message as a toast, and dialogs are closed in the finish callbacks.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.ValidateUtil;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;

/**
 * 找回密码
 */
public class ForgetPassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private Context context = this;
	private ImageView top_back;
	private TextView top_title;
	private EditText shop_login_username;
	private Button next_pass_text;
	private EditText edit_shop_num;
	private Button get_shop_pass;
	/**
	 * Holds the number from the last click whose phone field passed validation; it stays null
	 * until one does.
	 */
	String username;
	/**
	 * Bound to get_shop_pass in initInfo; start is called only after the find-password request
	 * succeeds, so a failed request leaves the button usable.
	 */
	private CountDownButton downBtn = new CountDownButton();
	String apply_pass_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		next_pass_text = (Button) findViewById(R.id.next_pass_text);
		get_shop_pass = (Button) findViewById(R.id.get_shop_pass);
		top_title = (TextView) findViewById(R.id.top_title);
		edit_shop_num = (EditText) findViewById(R.id.edit_shop_num);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("找回密码");
		downBtn.init(context, get_shop_pass);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		next_pass_text.setOnClickListener(this);
		get_shop_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 手机号验证
		if (ValidateUtil.isPhoneNum(edit_shop_num)) {
			username = edit_shop_num.getText().toString().trim();
		}
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.get_shop_pass:
			// An invalid number stops the request here; when it is valid, username was already set
			// from the same field above.
			if (!ValidateUtil.isPhoneNum(edit_shop_num)) {
				break;
			}
			// 验证码获取：只发到手机上
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postShopFindPass(context, username, new HttpResponseHandler() {

				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// The countdown and the code request both start only after the server has
					// accepted the find-password request.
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
			break;
		case R.id.next_pass_text:
			// Read without trimming, so a field holding only spaces passes the empty check below.
			String input_code = shop_login_username.getText().toString();
			// 验证码随新密码交给服务器核对
			if (!"".equals(input_code)) {
				// An empty code does nothing and shows no message; otherwise the number and code
				// travel as the "username" and "code" extras.
				Intent i = new Intent(this, SavePassActivity.class);
				i.putExtra("username", username);
				i.putExtra("code", input_code);
				startActivity(i);
			}
			break;
		}
	}

	// 获取验证码
	private void getCode() {
		// Called only from the find-password success callback, so username has passed validation;
		// success needs no handling because the countdown is already running.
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
