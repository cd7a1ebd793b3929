/*
 * Sets a new password for the account named by the "username" extra, sending the "code" extra
 * along with it. The two password fields must both be filled in and match before a single update
 * request is posted. On success the login screen is opened. The progress dialog shown before the
 * request is closed in the finish callback, whatever the outcome. onCreate calls initView first
 * because initInfo and initLis both use the views it looks up.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.ValidateUtil;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;

/**
 * 忘记密码
 */
public class SavePassActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private Context context = this;
	private TextView top_title;
	private EditText update_pwd_edittext1, update_pwd_edittext2;
	private Button update_pass;
	private String phoneNum;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_pass_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pass = (Button) findViewById(R.id.update_pass);
	}

	private void initInfo() {
		top_title.setText("找回密码");
		// The extras are read once here. If either is missing, getStringExtra leaves the field
		// null and it is passed on to postUpdatePwd as it is.
		phoneNum = getIntent().getStringExtra("username");
		code = getIntent().getStringExtra("code");
	}

	private void initLis() {
		update_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pass:
			// The && stops at the first field that fails inNotNull, so only one empty-field
			// message is raised at a time.
			if (ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")
					&& ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
				String pwd1 = update_pwd_edittext1.getText().toString();
				String pwd2 = update_pwd_edittext2.getText().toString();
				// An exact, untrimmed comparison: "abc" and "abc " count as different passwords.
				if (pwd1.equals(pwd2)) {
					showProgressDialog(R.string.loading);
					// pwd2 is sent, which equals pwd1 once this branch is reached.
					AppAction.getInstance().postUpdatePwd(context,
							phoneNum, pwd2, code,
							new HttpResponseHandler() {
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									// The toast shows the response's obj value, not its message.
									ToastUtil.Show(context, baseJson.getObj());
									Intent i = new Intent();
									i.setClass(context, ShopLoginActivity.class);
									// The login screen is started without finishing this activity,
									// so this one stays on the back stack beneath it.
									startActivity(i);
								}

								public void onResponeseFail(Throwable reason,
										String e) {
									ToastUtil.Show(context, e);
									super.onResponeseFail(reason, e);
								}

								public void onResponesefinish() {
									// Dismissing here rather than in each branch closes the dialog
									// on both success and failure.
									dismissProgressDialog();
									super.onResponesefinish();
								}
							});
				} else {
					ToastUtil.Show(context, "两次输入的密码不一样");
				}
			}
			break;
		default:
			break;
		}
	}

}
