/*
 * Lets a logged-in shop user change the password. The three fields are trimmed and checked for
 * empty input and for the two new entries matching, and then the saved user name, the old password
 * and the new one are posted through AppAction. On success the saved login flag and user id are
 * cleared, the login screen is started and finishAllActivity is called; on failure the server
 * message is shown as a toast. The progress dialog opened before the request is closed in
 * onResponesefinish.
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
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

public class ChangePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private TextView top_title;
	private EditText old_password, change_password, change_password_again;
	private Button change__btn;
	private Context context = this;
	private O2oApplicationSPF o2oApplicationSPF;
	private ImageView top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_activity);
		// Kept so the success callback can clear the saved login state.
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		old_password = (EditText) findViewById(R.id.old_password);
		change_password = (EditText) findViewById(R.id.change_password);
		change__btn = (Button) findViewById(R.id.change__btn);
		change_password_again = (EditText) findViewById(R.id.change_password_again);
	}

	private void initInfo() {
		top_title.setText("修改密码");
		
		top_back.setVisibility(View.VISIBLE);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		change__btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.change__btn:
			// Values are trimmed, so input of only spaces counts as empty and leading or trailing
			// spaces never reach the server.
			final String pass = change_password.getText().toString().trim();
			String oldPass = old_password.getText().toString().trim();
			String passAgain = change_password_again.getText().toString().trim();
			// Checks run in field order and break at the first empty field, so each tap shows only
			// one message and sends no request.
			if ("".equals(oldPass)) {
				ToastOnly.show(context, "旧密码不能为空", Toast.LENGTH_LONG);
				break;
			}
			if ("".equals(pass)) {
				ToastOnly.show(context, "新密码不能为空", Toast.LENGTH_LONG);
				break;
			}
			if ("".equals(passAgain)) {
				ToastOnly.show(context, "重复新密码不能为空", Toast.LENGTH_LONG);
				break;
			}
			// Trimmed values are compared, so "abc" and "abc " count as the same password.
			if (pass.equals(passAgain)) {
				showProgressDialog(R.string.loading);
				AppAction.getInstance().postshopEditPass(context, O2oApplication.getO2oApplicationSPF().readUserName(), oldPass, pass,
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
								// Clearing the login flag and the user id means the next start has
								// no saved session, so the user must log in with the new password.
								o2oApplicationSPF.saveIsLogin(false);
								o2oApplicationSPF.saveUserId("");
								Intent i = new Intent(context, ShopLoginActivity.class);
								startActivity(i);
								finishAllActivity();
							}

							@Override
							public void onResponesefinish() {
								// Closes the dialog opened by showProgressDialog just before the
								// request.
								dismissProgressDialog();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								ToastOnly.show(context, e, Toast.LENGTH_LONG);
							}
						});

			} else {
				ToastOnly.show(context, "两次输入的密码不同", Toast.LENGTH_LONG);
			}
			break;
		}

	}

}
