/*
 * Merchant centre screen: shows the stored user name and service phone, the shop balance and the
 * Bluetooth printer state, and sends taps on its rows to other screens. One switch in onClick
 * handles every registered view: most rows start another activity, the phone row places a call,
 * and the logout button asks for confirmation before clearing the stored login. The balance is
 * fetched on each onResume through one reused BalanceHandler, and the Bluetooth label is set on
 * each onStart from a static connection field of BuletoothPrintActivity.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.laobencookers_shop.ChooseActivity;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.laobencookers_shop.util.JPushUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.BalanEntity;

/**
 * 商户中心
 */
public class MineActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private RelativeLayout relative_markrt_center;// 商家中心
	private RelativeLayout withdraw_deposit_rela;// 提现
	private RelativeLayout change_pass_rela;// 修改密码
	private RelativeLayout advice_feedback_rela;// 意见反馈
	private RelativeLayout service_tel_rela;// 服务机构电话
	private RelativeLayout buletooth;// 蓝牙打印
	private TextView markrt_center;
	private TextView service_tel_text;
	private TextView top_title;
	private Button log_out;// 退出登录
	private Context context = this;
	private RelativeLayout relative_service_center; // 服务订单
	private TextView mini_center_activity_textView;
	private TextView mine_center_textblue;
	/**
	 * One handler instance serves every balance request made in onResume.
	 */
	private BalanceHandler balanceHandler = new BalanceHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_center_activity);
		initView();
		initInfo();
		initLis();

	}

	private void initView() {
		markrt_center = (TextView) findViewById(R.id.markrt_center);
		service_tel_text = (TextView) findViewById(R.id.service_tel_text);
		log_out = (Button) findViewById(R.id.log_out);

		relative_markrt_center = (RelativeLayout) findViewById(R.id.relative_markrt_center);

		top_title = (TextView) findViewById(R.id.top_title);
		withdraw_deposit_rela = (RelativeLayout) findViewById(R.id.withdraw_deposit_rela);
		change_pass_rela = (RelativeLayout) findViewById(R.id.change_pass_rela);

		advice_feedback_rela = (RelativeLayout) findViewById(R.id.advice_feedback_rela);
		service_tel_rela = (RelativeLayout) findViewById(R.id.service_tel_rela);
		buletooth = (RelativeLayout) findViewById(R.id.buletooth);
		mini_center_activity_textView = (TextView)findViewById(R.id.mini_center_activity_textView);
		mine_center_textblue = (TextView)findViewById(R.id.mine_center_textblue);
		relative_service_center = (RelativeLayout) findViewById(R.id.relative_service_center);
	}

	private void initInfo() {
		top_title.setText("商户中心");

		// Name and phone are read from stored preferences once, in onCreate, and are not read
		// again when the screen resumes.
		String mark_center = O2oApplication.getO2oApplicationSPF()
				.readUserName();
		markrt_center.setText(mark_center);

		service_tel_text.setText(O2oApplication.getO2oApplicationSPF()
				.readCenterTel());

	}

	private void initLis() {
		markrt_center.setOnClickListener(this);
		log_out.setOnClickListener(this);
		relative_markrt_center.setOnClickListener(this);
		withdraw_deposit_rela.setOnClickListener(this);
		change_pass_rela.setOnClickListener(this);
		advice_feedback_rela.setOnClickListener(this);
		service_tel_rela.setOnClickListener(this);
		buletooth.setOnClickListener(this);
		relative_service_center.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// One Intent is built here and given a target class or a call action by whichever case
		// runs; taps with no matching case leave it unused.
		Intent i = new Intent();
		switch (v.getId()) {

		case R.id.withdraw_deposit_rela:// 提现
			i.setClass(this, Withdraw.class);
			startActivity(i);
			break;

		case R.id.relative_markrt_center:// 订单
			i.setClass(this, ViewOrderActivity.class);
			startActivity(i);
			break;
		case R.id.relative_service_center:// 服务订单
			startActivity(new Intent(context,MyServiceOrderActivity.class));
			break;

		case R.id.change_pass_rela:// 修改密码

			i.setClass(this, ChangePassActivity.class);
			startActivity(i);
			break;
		case R.id.buletooth:// 蓝牙打印
			startActivity(new Intent(context,BuletoothPrintActivity.class));
			break;
		case R.id.advice_feedback_rela:// 意见反馈

			i.setClass(this, AdviceFeedbackActivity.class);
			startActivity(i);
			break;
		case R.id.service_tel_rela:// 电话
			// The number comes from the text shown in service_tel_text, which initInfo filled from
			// preferences; the cast expects that text to be a String.
			String phone = (String) service_tel_text.getText();
			i.setData(Uri.parse("tel:" + phone));
			// ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			i.setAction(Intent.ACTION_CALL);
			startActivity(i);
			break;

		case R.id.log_out:// 退出登录

			AlertDialog.Builder ab = new AlertDialog.Builder(MineActivity.this);
			ab.setTitle("确认退出吗？");

			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

					// Login flag and user id are cleared first, so later code reading preferences
					// sees the user as logged out.
					O2oApplication.getO2oApplicationSPF().saveIsLogin(false);
					O2oApplication.getO2oApplicationSPF().saveUserId("");
					Intent out = new Intent(MineActivity.this,
							ChooseActivity.class);
					//退出登录，清空推送别名
					JPushUtil.setAlias(context, "",true);
					// ChooseActivity is started, then ShopMainActivity is finished through the
					// base class, then this screen, so neither stays on the back stack.
					startActivity(out);
					finishActivity(ShopMainActivity.class);
					finish();

				}
			});

			ab.create().show();

			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the balance shown is fetched again each time.
		AppAction.getInstance().balance(context,O2oApplication.getO2oApplicationSPF().readUserId(),balanceHandler);
	}
	public class BalanceHandler extends HttpResponseHandler {
		
		@Override
		public void onResponeseSucess(int sign, BaseJsonEntity baseJson) {
			System.out.println(baseJson.getObj());
			BalanEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), BalanEntity.class);
			// The amount is shown as returned after a yuan sign, with no number formatting.
			mini_center_activity_textView.setText("￥"+entity.getShop_money());
		}
		
	}
	@Override
	protected void onStart() {
		// conn is read each time the screen becomes visible, so returning from the Bluetooth
		// screen updates the label; null means no printer connection.
		if(BuletoothPrintActivity.conn==null){
			mine_center_textblue.setText("蓝牙未连接");
		}else{
			mine_center_textblue.setText("蓝牙已连接");
		}
		super.onStart();
	}
}
