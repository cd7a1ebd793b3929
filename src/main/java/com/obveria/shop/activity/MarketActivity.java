/*
 * Shows sales statistics for the logged-in shop for a date range: three summary figures (total
 * orders, online payment, offline payment) and a list of result rows. getdate posts the stored
 * user id and the begin_time and end_time strings through AppAction. HandlerRData writes the
 * figures into their TextViews and fills resultList, the shared list behind the adapter. The range
 * starts as "0" and "0" and is replaced through the calendar dialog opened from the title bar's
 * right image; confirming it stores the formatted days and starts a pull-down refresh, which
 * clears the list and fetches again. Tapping a row opens a web view screen with that row's object.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.MarketActivityAdapter;
import com.obveria.shop.entity.MarketActivityEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 销售统计
 * */
public class MarketActivity extends CommonActivity<O2oApplication> implements
		PullToRefreshBase.OnRefreshListener<ListView>, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context = this;
	private MarketActivityAdapter marketActivityAdapter;

	private TextView top_title; // title:销售统计
	private TextView shop_coun_time;//时间区间

	private ListView listView; // 营销活动列表

	private TextView orders_total; // 订单总量
	private TextView online_amount; // 在线支付
	private TextView offline_amount; // 线下支付

	private ImageView right_image; // 日历控件

	/**
	 * Earliest day the calendar dialog offers, set once in onCreate before any click can open the
	 * dialog.
	 */
	private Date beforeYear;
	
	private PullToRefreshListView order_list_listview;

	private List<String> parseTextResult = new ArrayList<String>();

	private String rev_type = "all";

	/**
	 * Sent as-is until the user confirms a range; after that they hold yyyy-MM-dd strings and keep
	 * them for every later request, including pull-up loads.
	 */
	private String begin_time = "0";
	private String end_time = "0";

	private String time = "";

	private List<MarketActivityEntity> statisTakeoutList = new ArrayList<MarketActivityEntity>();
	/**
	 * Handed to MarketActivityAdapter by reference in initInfo, so it must be changed in place
	 * with clear and addAll and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<MarketActivityEntity.Son> resultList = new ArrayList<MarketActivityEntity.Son>();

	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avctivity_market);
		// Deprecated Date constructor taking the year minus 1900, a zero-based month and the day
		// of the month; it is the lower bound passed to the calendar.
		beforeYear = new Date(114,0,1);
		// initView must run first, because initInfo, initLis and the response handler all use the
		// views it looks up.
		initView();
		initInfo();
		initLis();
		getdate();
	}

	/**
	 * Arguments go in the order user id, end_time, begin_time, handler, and each call gets a new
	 * handler instance.
	 */
	private void getdate() {
		AppAction.getInstance().postMarket(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), end_time,
				begin_time, new HandlerRData());
	}

	private class HandlerRData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int sign, BaseJsonEntity baseJson) {
			// Each response replaces the list contents rather than appending to them.
			resultList.clear();
			// Both completion calls are made because the response may answer either a pull-down or
			// a pull-up.
			order_list_listview.onPullDownRefreshComplete();
			order_list_listview.onPullUpRefreshComplete();
			MarketActivityEntity entity = FastJsonUtils.parseObject(
					baseJson.getObj(), MarketActivityEntity.class);
			// The three summary figures are read as raw strings from the same object and shown
			// without formatting.
			String all_num = FastJsonUtils.getStr(baseJson.getObj(), "all_num");
			String down_pay = FastJsonUtils.getStr(baseJson.getObj(),
					"down_pay");
			String up_pay = FastJsonUtils.getStr(baseJson.getObj(), "up_pay");
			
			orders_total.setText(all_num);
			online_amount.setText(up_pay);
			offline_amount.setText(down_pay);
			
			// An empty result switches off further pull-up loading; the adapter is notified only
			// when rows were added.
			if (!entity.getResult().isEmpty()) {
				resultList.addAll(entity.getResult());
				marketActivityAdapter.notifyDataSetChanged();
				
			} else {
				order_list_listview.setHasMoreData(false);
			}

		}

		@Override
		public void onResponeseFail(Throwable error, String msg) {
			order_list_listview.onPullDownRefreshComplete();
			order_list_listview.onPullUpRefreshComplete();
			// A failed request also switches off further loading, then the base handler's failure
			// handling runs.
			order_list_listview.setHasMoreData(false);
			super.onResponeseFail(error, msg);
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Runs after either outcome and stamps the list header with the local time of the
			// response.
			order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
		}

	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.statis_list_listview);
		right_image = (ImageView) findViewById(R.id.top_right_image);
		
		orders_total = (TextView) findViewById(R.id.orders_total);
		online_amount = (TextView) findViewById(R.id.online_amount);
		offline_amount = (TextView) findViewById(R.id.offline_amount);
		
		listView = (ListView) findViewById(R.id.market_activity_listview);

		shop_coun_time = (TextView) findViewById(R.id.shop_coun_time);
	}

	private void initInfo() {
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("销售统计");

		right_image.setBackgroundResource(R.drawable.calendar);
		right_image.setVisibility(View.VISIBLE);

		// Replaces the listView found in initView with the inner list of the pull-to-refresh view,
		// so the adapter here and the item-click listener in initLis attach to that list.
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		marketActivityAdapter = new MarketActivityAdapter(context, resultList);
		listView.setAdapter(marketActivityAdapter);
	}

	private void initLis() {
		right_image.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the statistics are requested again whenever
		// the screen returns to the foreground.
		getdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_image:
			//生成弹窗
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
			final CalendarPickerView dialogView = (CalendarPickerView) layout.findViewById(R.id.calendar_view);
			
			//配置日历控件参数
			dialogView.init(beforeYear, new Date()).inMode(
					CalendarPickerView.SelectionMode.RANGE);
			// Moves the calendar list to its end so the latest month is shown when the dialog
			// opens.
			dialogView.setSelection(dialogView.getCount());
			
			//生成AlertDialog
			new AlertDialog.Builder(this).setTitle("请选择时区")
					.setView(layout)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd");
							List<Date> days = dialogView.getSelectedDates();
							// In RANGE mode the list holds every selected day in order, so a
							// three-day pick gives three dates: begin_time comes from index 0 and
							// end_time from index 2.
							if (days.isEmpty()) {
								ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
							} else if (days.size() == 1) {
								// A single tapped day becomes a range that starts and ends on that
								// day.
								begin_time = st.format(days.get(0));
								end_time = st.format(days.get(0));
								time = "time";
								// The new range is stored in the fields before the refresh starts,
								// so the request it triggers already uses it.
								onTabRefresh();
								shop_coun_time.setText("时间区间:" + begin_time + " 到 "+ end_time);
							} else if(days.size() >= 2) {
								begin_time = st.format(days.get(0));
								end_time = st.format(days.get(days.size()-1));
								time = "time";
								onTabRefresh();
								shop_coun_time.setText("时间区间:" + begin_time + " 到 " + end_time);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).create().show();
			break;
		}
	}

	protected void onTabRefresh() {
		// Starts a programmatic pull-down refresh on the list, whose refresh listener is this
		// activity, so the fetch goes through onPullDownToRefresh.
		order_list_listview.doPullRefreshing(true, 100);
		marketActivityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing and invalidating before the request keeps rows of the previous range off screen
		// while the new ones load.
		resultList.clear();
		marketActivityAdapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getdate();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		for (int i = 0; i < parseTextResult.size(); i++) {
			if (i == checkedId) {
				rev_type = parseTextResult.get(i);
				order_list_listview.doPullRefreshing(true, 100);
			}

		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes resultList directly; the tapped row's object goes into the Intent under
		// the key "shop".
		MarketActivityEntity.Son son = resultList.get(position);
		Intent intent = new Intent(context,ShopOrderWebViewActivitytwo.class);
		intent.putExtra("shop", son);
		startActivity(intent);
	}

}
