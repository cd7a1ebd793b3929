/*
 * Shows a delivery user's order statistics and lets them narrow those statistics to a date range.
 * getdate asks the server for figures for the stored delivery id and the current `begin_time` and
 * `end_time`. It runs from onCreate and on every onResume. The response either fills the count and
 * amount views or swaps them for an empty panel. The calendar icon in the title bar opens a
 * range-picker dialog. Its confirm button writes the chosen days as yyyy-MM-dd strings into
 * `begin_time` and `end_time`, requests new figures and updates the range label.
 */
package com.obveria.peisong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.activity.CommonActivity;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongCountactEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PeisongCountactivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private ImageView top_image;
	private TextView alreadlt_deal_with, canceled_deal, undel_with, alreadly_completed, peisong_ing, takes_goods, cash_delivery,
			orders_total, top_title;
	private LinearLayout linear, LinearLayout_peisong_count, linear1, linear2;
	private Context context = this;
	private RelativeLayout linearlayout_order_sales;
	/**
	 * Earliest day the calendar dialog allows; the latest is the moment the dialog opens.
	 */
	private Date beforeYear;
	/**
	 * `begin_time` and `end_time` stay "0" until the user confirms a range, and getdate sends them
	 * as they are.
	 */
	private String begin_time = "0", end_time = "0", time = "";
	private PeisongCountactEntity entity;
	private LinearLayout yichuli, daichuli, yiquxiao, yiwancheng, peisongzhong;
	private TextView peisong_coun_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peisong_count_activity);
		// 设置时间的选择范围
		beforeYear = new Date(114, 0, 1);
		initView();
		initLis();
		// getdate runs here and again in onResume, which follows onCreate, so the first display is
		// requested twice.
		getdate();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("销售统计");
		top_image = (ImageView) findViewById(R.id.top_right_image);
		top_image.setBackgroundResource(R.drawable.calendar);
		top_image.setVisibility(View.VISIBLE);
		alreadlt_deal_with = (TextView) findViewById(R.id.alreadlt_deal_with);
		canceled_deal = (TextView) findViewById(R.id.canceled_deal);
		undel_with = (TextView) findViewById(R.id.undel_with);// 未处理
		alreadly_completed = (TextView) findViewById(R.id.alreadly_completed);
		peisong_ing = (TextView) findViewById(R.id.peisong_ing);
		takes_goods = (TextView) findViewById(R.id.takes_goods);
		cash_delivery = (TextView) findViewById(R.id.cash_delivery);
		orders_total = (TextView) findViewById(R.id.orders_total);
		linear = (LinearLayout) findViewById(R.id.linear);
		LinearLayout_peisong_count = (LinearLayout) findViewById(R.id.LinearLayout_peisong_count);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linearlayout_order_sales = (RelativeLayout) findViewById(R.id.linearlayout_order_sales);
		peisong_coun_time = (TextView) findViewById(R.id.peisong_coun_time);
		yichuli = (LinearLayout) findViewById(R.id.yichuli);// 已接收
		daichuli = (LinearLayout) findViewById(R.id.daichuli);// 待处理
		yiquxiao = (LinearLayout) findViewById(R.id.yiquxiao);// 已取消
		yiwancheng = (LinearLayout) findViewById(R.id.yiwancheng);// 已完成
		peisongzhong = (LinearLayout) findViewById(R.id.peisongzhong);// 配送中
	}

	private void initLis() {
		top_image.setOnClickListener(this);
		yichuli.setOnClickListener(this);
		daichuli.setOnClickListener(this);
		yiquxiao.setOnClickListener(this);
		yiwancheng.setOnClickListener(this);
		peisongzhong.setOnClickListener(this);
	}

	private void getdate() {
		// The delivery id is read from the preferences on each call. `end_time` is passed before
		// `begin_time`, in the order the arguments appear here.
		AppAction.getInstance().getPeisongman_calculation(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), end_time,
				begin_time, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// Only a "type" of "1" fills the statistics. Any other value shows the
						// empty panel instead.
						if (FastJsonUtils.getStr(baseJson.getObj(), "type").equals("1")) {
							entity = FastJsonUtils.parseObject(baseJson.getObj(), PeisongCountactEntity.class);
							// If parsing yields null, the views keep whatever they showed before.
							if (entity != null) {
								// The empty panel is hidden and every statistics section shown
								// again, so that the two are never visible together.
								LinearLayout_peisong_count.setVisibility(View.GONE);
								linear.setVisibility(View.VISIBLE);
								linear1.setVisibility(View.VISIBLE);
								linear2.setVisibility(View.VISIBLE);
								linearlayout_order_sales.setVisibility(View.VISIBLE);
								// Counts are nested under man_calculation and ship_num in the
								// parsed entity, while the payment amounts sit at its top level.
								alreadlt_deal_with.setText(entity.getMan_calculation().getIs_num());// 已接收
								canceled_deal.setText(entity.getMan_calculation().getDel_num());// 已取消
								undel_with.setText(entity.getMan_calculation().getWait_num());// 待处理
								alreadly_completed.setText(entity.getShip_num().getRel_num());// 已完成
								peisong_ing.setText(entity.getShip_num().getShip_num());// 配送中
								// A missing or empty online-payment amount is shown as "0". The
								// cash amount and the counts are shown as returned.
								String p = entity.getPay();
								if (TextUtils.isEmpty(p)) {
									p = "0";
								}
								takes_goods.setText(p);// 在线支付
								cash_delivery.setText(entity.getShip_money());// 现金支付
								orders_total.setText(entity.getMan_calculation().getAll_num());// 订单总数
							}
						} else {
							// This branch mirrors the one above, so after any successful response
							// exactly one of the empty panel and the statistics sections is
							// visible.
							LinearLayout_peisong_count.setVisibility(View.VISIBLE);
							linear.setVisibility(View.GONE);
							linear1.setVisibility(View.GONE);
							linear2.setVisibility(View.GONE);
							linearlayout_order_sales.setVisibility(View.GONE);
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// On failure only a toast appears. The layout keeps its previous values
						// and visibility.
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					// No progress dialog is opened for this request, so there is nothing to close
					// here.
					@Override
					public void onResponesefinish() {
					}
				});
	}

	@Override
	protected void onResume() {
		// The figures are re-requested with the current range whenever the screen returns to the
		// foreground.
		getdate();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_image:
			// The dialog layout is inflated without a parent because the AlertDialog becomes its
			// container.
			LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
			final CalendarPickerView dialogView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
			// RANGE mode lets the user tap a first and a last day between `beforeYear` and today.
			dialogView.init(beforeYear, new Date()).inMode(CalendarPickerView.SelectionMode.RANGE);
			// Moving to the item at position getCount scrolls the month list to its end, where the
			// current month is.
			dialogView.setSelection(dialogView.getCount());
			AlertDialog theDialog = new AlertDialog.Builder(this).setTitle("选择时间区间").setView(view)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// This yyyy-MM-dd format is used both for the request values and for
							// the label text.
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							List<Date> dates = dialogView.getSelectedDates();
							// Confirming with nothing picked leaves the range and the figures
							// unchanged.
							if (dates.isEmpty()) {
								ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
							} else {
								// A single tapped day becomes a one-day range, with begin and end
								// both set to that day.
								if (dates.size() == 1) {
									begin_time = df.format(dates.get(0));
									end_time = df.format(dates.get(0));
									time = "time";
									getdate();
									peisong_coun_time.setText("时间区间:" + begin_time + " 到 " + end_time);
								} else if (dates.size() >= 2) {
									begin_time = df.format(dates.get(0));
									end_time = df.format(dates.get(dates.size() - 1));
									time = "time";
									// The request is sent before the label changes; the label
									// shows the range immediately, even while the figures are
									// still loading.
									getdate();
									peisong_coun_time.setText("时间区间:" + begin_time + " 到 " + end_time);
								}
							}

						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Cancelling keeps the previously chosen range.
							dialogInterface.dismiss();
						}
					}).create();
			theDialog.show();
			break;
		default:
			break;
		}
	}

}
