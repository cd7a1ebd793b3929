/*
 * Lets the user request a withdrawal from the shop balance. initInfo fetches the balance, and
 * BalanceHandler shows it and caches it in preferences. The apply button checks the typed amount's
 * format and compares it with the cached balance before getdate posts it. On success the returned
 * remaining balance replaces both the cache and the shown value, an open WithDrawDeposit screen
 * reloads, and this screen closes; the top-right button opens that record list.
 */
package com.obveria.shop.activity;

import android.app.Activity;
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

import com.obveria.laobencookers_shop.AppManager;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.entity.BalanEntity;

public class Withdraw extends
		CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private Context context = this;
	private TextView top_title;
	private TextView apply_for_withraw_money;
	private EditText withraw_money;
	private Button apply_button;
	private ImageView top_back;
	/**
	 * Fixed at "1"; it is sent with every withdrawal request and never changes here.
	 */
	private String page = "1";
	private O2oApplicationSPF applicationSPF;
	private BalanceHandler balanceHandler;
	private TextView top_right_button;

	/**
	 * Set in the constructor so balanceHandler exists before initInfo hands it to the balance
	 * request.
	 */
	public Withdraw() {
		applicationSPF = O2oApplication.getO2oApplicationSPF();
		balanceHandler = new BalanceHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		apply_for_withraw_money = (TextView) findViewById(R.id.apply_for_withraw_money);
		withraw_money = (EditText) findViewById(R.id.withraw_money);
		apply_button = (Button) findViewById(R.id.apply_button);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_right_button = (TextView) findViewById(R.id.top_right_button);
	}

	private void initInfo() {
		top_right_button.setVisibility(View.VISIBLE);
		top_right_button.setText("提现记录");
		top_title.setText("申请提现");
		AppAction.getInstance().balance(context,
				O2oApplication.getO2oApplicationSPF().readUserId(),balanceHandler);
	}

	private void initLis() {
		apply_button.setOnClickListener(this);
		top_back.setOnClickListener(this);
		top_right_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right_button:
			startActivity(new Intent(this, WithDrawDeposit.class));
			break;
		case R.id.apply_button:
			String text = withraw_money.getText().toString();
			// Each check below returns early, so only input that passes all of them reaches
			// getdate.
			if ("".equals(text)) {
				ToastOnly.show(context, "输入的金额不能为空", Toast.LENGTH_LONG);
				return;
			}
			// A leading dot such as ".5" is rejected and the field cleared, which also lets the
			// dot count below skip position 0.
			if (text.subSequence(0, 1).equals(".")) {
				Toast.makeText(context, "输入金额错误", Toast.LENGTH_SHORT).show();
				withraw_money.setText("");
				return;
			}

			// count the decimal points after the first character
			int index = 0;
			int count = 0;
			while (true) {
				// Searching from index + 1 with index starting at 0 finds dots from position 1 on;
				// for "1.2.3" it finds positions 1 and 3, so count becomes 2.
				index = text.indexOf(".", index + 1);
				if (index == -1)
					break;
				count++;
			}

			if (count >= 2) {
				Toast.makeText(context, "只能输入一个小数点", Toast.LENGTH_SHORT).show();
				withraw_money.setText("");
				return;
			}
			// Values such as "0" or "0.00" parse to 0 and are refused without clearing the field.
			if (Float.parseFloat(text) <= 0) {
				Toast.makeText(context, "提取金额不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			float money = Float.valueOf(withraw_money.getText().toString());
			// The limit is the cached balance, stored by BalanceHandler or by the last successful
			// withdrawal. The two values are compared as floats.
			float conmoney = Float.valueOf(O2oApplication.getO2oApplicationSPF()
					.readshop_money());
			// With a cached balance of "100.5", an input of "100.6" is refused but "100.5" is
			// accepted.
			if (money > conmoney) {
				Toast.makeText(context, "请输入的金额少于可提现金额",
						Toast.LENGTH_LONG).show();
				return;

			}
			getdate();
			break;
		}

	}

	private void getdate() {
		// The dialog is dismissed on success before finish and again in onResponesefinish.
		showProgressDialog(R.string.loading);
		AppAction.getInstance().postSiteMoney(context, page,
				O2oApplication.getO2oApplicationSPF().readUserId(),
				withraw_money.getText().toString(), new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						dismissProgressDialog();
						
						// The response's "money" field is taken as the remaining balance, so the
						// next limit check uses it.
						String surplus_money = FastJsonUtils.getStr(baseJson.getObj(), "money");
						applicationSPF.saveshop_money(surplus_money);
						ToastOnly.show(context, "提现成功", Toast.LENGTH_LONG);
						apply_for_withraw_money.setText(surplus_money);
						// AppManager returns an existing WithDrawDeposit instance, if any, and
						// initInfo makes it reload so the new record can appear.
						Activity history = AppManager.getAppManager().getActivity(
								WithDrawDeposit.class);
						if (history != null) {
							((WithDrawDeposit) history).initInfo();
						}
						finish();

						
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						// Shows the failure message passed to the callback; the dialog closes in
						// onResponesefinish.
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}

				});
	}

	/**
	 * Only success is handled: the balance text is shown and saved as the withdrawal limit read by
	 * onClick.
	 */
	public class BalanceHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			BalanEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), BalanEntity.class);
			apply_for_withraw_money.setText(entity.getShop_money());
			applicationSPF.saveshop_money(entity.getShop_money());
		}
	}
}
