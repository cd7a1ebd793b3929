/*
 * Signs a courier in and routes to the courier main screen. A login flag kept in O2oApplicationSPF
 * lets a returning courier skip the form entirely. Otherwise the entered name and password go to
 * getPeisongLogin, and a successful reply is parsed into PeisongLoginEntity, whose fields are
 * saved for other screens to read. On both paths, ChooseActivity and this screen are closed once
 * PeisongMainActivity is started. The forgot-password link opens PeisongForgetPassActivity.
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
import cn.zcx.android.widget.util.ToastUtil;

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
import com.obveria.peisong.entity.PeisongLoginEntity;

public class PeisongLoginActivity extends
		CommonActivity<O2oApplication>implements View.OnClickListener {
	private ImageView  top_back;
	private TextView top_title,peisong_forget_pass;
	private EditText peisong_login_username,peisong_login_userpass;
	private Context context=this;
	private Button peisong_login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_login_activity);
		
		// The flag is set true by a successful login here and set false by the logout in
		// PeisongMineActivity. finish() does not end onCreate, so the views below are still bound
		// before the activity goes away.
		if (O2oApplication.getO2oApplicationSPF().readPeisongLogin()) {
			Intent intent = new Intent(context,PeisongMainActivity.class);
			startActivity(intent);
			finishActivity(ChooseActivity.class);
			finish();
		}
		
		initView();
		initInfo();
		initLis();
	}
	
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		peisong_login_username= (EditText) findViewById(R.id.peisong_login_username);
		peisong_login_userpass= (EditText) findViewById(R.id.peisong_login_password);
		top_title = (TextView) findViewById(R.id.top_title);
		peisong_login_btn= (Button) findViewById(R.id.peisong_login_btn);
		peisong_forget_pass= (TextView) findViewById(R.id.peisong_forget_pass);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login2);
	}

	private void initLis() {	
		peisong_forget_pass.setOnClickListener(this);
		top_back.setOnClickListener(this);
		peisong_login_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.peisong_login_btn:
			String username =peisong_login_username.getText().toString().trim();
			String password = peisong_login_userpass.getText().toString().trim();
			// The checks run in order, so with both fields blank only the missing-name message
			// shows. The trimmed values are the ones sent.
			if ("".equals(username)) {
				ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
			}else if ("".equals(password)) {
				ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
			}else {
				showProgressDialog(R.string.loading);
				AppAction.getInstance().getPeisongLogin(context , username , password, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						O2oApplicationSPF applicationSPF = O2oApplication.getO2oApplicationSPF();
						// getObj() is the reply payload. The fields saved below are read back
						// elsewhere, for example readpeisong_dm_id and readPeisongImg in
						// PeisongMineActivity.
						PeisongLoginEntity loginEntity = FastJsonUtils.parseObject(baseJson.getObj(), PeisongLoginEntity.class);
						applicationSPF.savePeisongName(loginEntity.getDm_name());
						applicationSPF.savePeisongUserName(loginEntity.getUser_name());
						applicationSPF.savePeisongTel(loginEntity.getDm_tel());
						applicationSPF.savePeisongImg(loginEntity.getDm_img());
						applicationSPF.savepeisongdm_id(loginEntity.getDm_id());
						// Saved after the profile fields, so a set flag means the profile data was
						// written first. The next launch of this screen reads it in onCreate.
						applicationSPF.savePeisongLogin(true);
						ToastUtil.Show(PeisongLoginActivity.this, baseJson.getMessage());
						Intent intent = new Intent(context,PeisongMainActivity.class);
						// The push alias is built from the courier id: dm_id 42 gives "ship_42".
						// Logout in PeisongMineActivity sets it to an empty string.
						JPushUtil.setAlias(context, "ship_" + loginEntity.getDm_id(), true);
						startActivity(intent);
						finishActivity(ChooseActivity.class);
						finish();
					}
					
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Failure only shows the server text; nothing is saved, so the form stays
						// open for another try.
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}
					
					@Override
					public void onResponesefinish() {
						// Dismisses the progress dialog that was opened just before the request.
						dismissProgressDialog();
					}
				});
			}
			break;
		case R.id.peisong_forget_pass:
			Intent intent = new Intent(context,PeisongForgetPassActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
