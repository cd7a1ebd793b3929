/*
 * Lets a delivery user change their password and then sends them back to the login screen. The
 * old, new and repeated new password are checked on the device. If they pass, a request goes out
 * with the delivery user name read from the shared preferences wrapper `o2oApplicationSPF`. When
 * the server accepts the change, the saved login flag, name, phone and image are cleared, the
 * login activity is started and every activity is finished through `finishAllActivity`.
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

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

/*
 * 配送端修改密码
 */
public class PeisongChangePassActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
	private ImageView top_back;
	/**
	 * Taken in onCreate before any click can happen, so the success callback can always use it to
	 * reset the saved session.
	 */
	private O2oApplicationSPF o2oApplicationSPF;
	private TextView top_title;
	private EditText change_password,change_password_again,old_password;
	private Button change__btn;
	/**
	 * The activity itself, kept so the anonymous response handler can reach it for toasts and for
	 * the login Intent.
	 */
	private Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_activity);
		o2oApplicationSPF=O2oApplication.getO2oApplicationSPF();
		// The views must be looked up first, because initInfo and initLis call methods on them.
		initView();
		initInfo();
		initLis();
		
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back=(ImageView) findViewById(R.id.top_back);
		old_password=(EditText) findViewById(R.id.old_password);
		change_password=(EditText) findViewById(R.id.change_password);
		change__btn=(Button) findViewById(R.id.change__btn);
		change_password_again=(EditText) findViewById(R.id.change_password_again);
		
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
			// Every input is trimmed, so a value of only spaces counts as empty and is rejected
			// below.
			String pass=change_password.getText().toString().trim();
			String oldPass=old_password.getText().toString().trim();
			String passAgain=change_password_again.getText().toString().trim();
			// The checks run in order and only the first failure is shown; for example, an empty
			// old password with mismatched new ones shows only the old-password message.
			if ("".equals(oldPass)) {
				ToastOnly.show(context, "旧密码不能为空", Toast.LENGTH_LONG);
			}else if ("".equals(pass)) {
				ToastOnly.show(context, "新密码不能为空", Toast.LENGTH_LONG);
			}else if ("".equals(passAgain)) {
				ToastOnly.show(context, "重复新密码不能为空", Toast.LENGTH_LONG);
			}else if(!pass.equals(passAgain)) {
				ToastOnly.show(context, "两次输入的密码不同", Toast.LENGTH_LONG);
			}else{
				// The dialog opened here is closed in onResponesefinish.
				showProgressDialog(R.string.loading);
				// The user name is read from the preferences at click time rather than cached in a
				// field.
				AppAction.getInstance().getPeisongship_edit_pass(context, 
						O2oApplication.getO2oApplicationSPF().readPeisongUserName(), oldPass, pass,new HttpResponseHandler(){
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// The stored session is reset so the user must sign in again with the new
						// password.
						o2oApplicationSPF.savePeisongLogin(false);
						o2oApplicationSPF.savePeisongName("");
						o2oApplicationSPF.savePeisongTel("");
						o2oApplicationSPF.savePeisongImg("");
						Intent i = new Intent(context, PeisongLoginActivity.class);
						startActivity(i);
						finishAllActivity();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// The server's error text is shown as it is, and the fields keep what the
						// user typed.
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
					}
				});
			}
			break;

		default:
			break;
		}
		
	}

}
