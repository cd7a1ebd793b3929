/*
 * Shop-side login screen. If the stored login flag is already set, it goes straight to
 * ShopMainActivity. Otherwise it checks the trimmed username and password, posts a login request
 * and stores the returned shop profile plus the typed password in O2oApplicationSPF. It then sets
 * a push alias from the shop id, opens the main screen and closes both itself and ChooseActivity.
 * It also handles a forgotten-password link and the back icon.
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
import com.obveria.shop.entity.ShopLoginEntity;

/**
 * 商家端登录界面
 */
public class ShopLoginActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private Context context = this;
	private EditText shop_login_username, shop_login_userpass;
	private TextView forget_pass;
	private Button shop_login_btn;
	private TextView top_title;
	private ImageView top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_login_activity);
		// When already logged in, finish() does not return from onCreate, so the views below are
		// still looked up and wired before the activity closes.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			Intent intent = new Intent(context, ShopMainActivity.class);
			startActivity(intent);
			finishActivity(ChooseActivity.class);
			this.finish();
		}
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		// Top
		top_back = (ImageView) findViewById(R.id.top_back);
		shop_login_username = (EditText) findViewById(R.id.shop_login_username);
		shop_login_userpass = (EditText) findViewById(R.id.shop_login_password);
		top_title = (TextView) findViewById(R.id.top_title);
		shop_login_btn = (Button) findViewById(R.id.shop_login_btn);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.login);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		shop_login_btn.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no break after startActivity, so a tap on forget_pass falls through to the
		// top_back case and this screen is finished as well.
		case R.id.forget_pass:
			Intent intent = new Intent(context, ForgetPassActivity.class);
			startActivity(intent);
		case R.id.top_back:
			finish();
			break;
		case R.id.shop_login_btn:
			{
				// Both values are trimmed, so input made only of spaces counts as empty, and the
				// password is sent and stored without surrounding spaces.
				final String username = shop_login_username.getText().toString()
				.trim();
				final String password = shop_login_userpass.getText().toString()
						.trim();
				if ("".equals(username)) {
					ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
					// The break leaves the switch early, so no dialog is shown and no request is
					// sent.
					break;
				}
				if ("".equals(password)) {
					ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
					break;
				}

				// The dialog is closed only in onResponesefinish.
				showProgressDialog(R.string.loading);
				AppAction.getInstance().postLogin(context,
						 username, password, new HttpResponseHandler() {
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// 获取登陆成功的用户信息
								O2oApplicationSPF applicationSPF = O2oApplication
										.getO2oApplicationSPF();
								// 解析数据

								ShopLoginEntity shopLoginEntity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												ShopLoginEntity.class);
								// The profile values come from the parsed ShopLoginEntity.
								// saveIsLogin(true) is what makes the next onCreate skip straight
								// to the main screen.
								applicationSPF.saveCenterName(shopLoginEntity.getShop_name());
								applicationSPF.saveCenterTel(shopLoginEntity.getShop_tel());
								applicationSPF.saveHeadPic(shopLoginEntity.getShop_pic());
								applicationSPF.saveIsLogin(true);
								// 保存登录用户名
								applicationSPF.saveLoginAccount(shopLoginEntity.getUsername());
								applicationSPF.saveshop_money(shopLoginEntity.getShop_money());
								// 保存商店id
								applicationSPF.saveUserId(shopLoginEntity.getShop_id());
								// 保存用户密码
								applicationSPF.saveLoginPass(password);
								applicationSPF.saveUserName(shopLoginEntity.getUsername());
								// The alias set after this toast is "shop_" followed by the shop
								// id, so a shop id of 12 gives "shop_12".
								ToastUtil.Show(ShopLoginActivity.this,
										baseJson.getMessage());
								
								// 以商店id设置推送别名
								JPushUtil.setAlias(context, "shop_" + shopLoginEntity.getShop_id(),true);
								Intent intent = new Intent(context,
										ShopMainActivity.class);
								startActivity(intent);
								// Finishing ChooseActivity as well as this activity leaves the
								// main screen with neither login-flow screen behind it.
								finishActivity(ChooseActivity.class);
								finish();
							}

							public void onResponeseFail(Throwable reason,
									String e) {
								// On failure only the message is shown; the fields keep their
								// input, so the user can retry.
								ToastOnly.show(context, e, Toast.LENGTH_LONG);
							}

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
