/*
 * Lists the shop's service orders in pages, split by two radio tabs that choose a status code sent
 * with each request. Every load goes through the pull-to-refresh list: pull-down resets page to 1,
 * pull-up asks for the next page, and both call getServiceOrder with the shared PostlistRData
 * handler. The handler replaces the list on page 1 and appends on later pages. While a tab's
 * request runs both radios stay disabled, and the handler's success and failure paths both enable
 * them again. Tapping an order opens a web view with that order's message_url.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.MyServiceOrderAdapter;
import com.obveria.shop.entity.MyOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的服务订单
 * */
public class MyServiceOrderActivity extends Activity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, RadioGroup.OnCheckedChangeListener{
	private MyServiceOrderAdapter adapter;
	private PullToRefreshListView refresh_listview; // 下拉刷新
	private ListView listview; // listview列表

	private List<MyOrderEntity> entity = new ArrayList<MyOrderEntity>();
	private PostlistRData postdate = new PostlistRData();

	private ImageView top_back;// 返回键
	private Context context = MyServiceOrderActivity.this;

	private RadioGroup order_radio;

	private RadioButton weiwancheng_radio;

	private RadioButton yiwancheng_radio;
	// 状态
	private String status = "3";
	/**
	 * One-based number of the page last requested.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_service_order);
		initView();
		initInfo();
		initLis();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen comes to the foreground.
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		refresh_listview = (PullToRefreshListView) findViewById(R.id.my_service_order_refresh_listview);

		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyServiceOrderActivity.this.finish();
			}
		});

		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		weiwancheng_radio = (RadioButton) findViewById(R.id.weiwancheng_radio);
		// The radio ids are replaced with 0 and 1 so onCheckedChanged can compare checkedId
		// against them directly.
		weiwancheng_radio.setId(0);
		yiwancheng_radio = (RadioButton) findViewById(R.id.yiwancheng_radio);
		yiwancheng_radio.setId(1);

	}



	private void initInfo() {
		order_radio.setOnCheckedChangeListener(this);
		
		adapter = new MyServiceOrderAdapter(MyServiceOrderActivity.this, entity);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		// Checking the first tab fires onCheckedChanged, because initInfo has already registered
		// the listener, so the screen starts on status "6"; initInfo must therefore run before
		// initLis.
		weiwancheng_radio.setChecked(true);
	}
	
	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		// Shows only the clock time of the last successful response.
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, ShopOrderWebViewActivity.class);
		intent.putExtra("title","订单详情");
		intent.putExtra("new_title", "服务详情");
		// position indexes entity directly; only the order's URL and two fixed titles are passed
		// on.
		intent.putExtra("message_url",entity.get(position).getMessage_url());
		startActivity(intent);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the handler clear the list before adding the response.
		page = 1;
		AppAction.getInstance().getServiceOrder(this, O2oApplication.getO2oApplicationSPF().readUserId(), page + "", status, postdate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		AppAction.getInstance().getServiceOrder(this, O2oApplication.getO2oApplicationSPF().readUserId(), page + "", status, postdate);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Both tabs stay disabled until PostlistRData answers, so the status cannot change while a
		// page is loading.
		weiwancheng_radio.setEnabled(false);
		yiwancheng_radio.setEnabled(false);
		// checkedId 0, the first tab, maps to status "6" and 1 maps to "3".
		if (checkedId == 0) {
			status = "6";
			refresh_listview.doPullRefreshing(true, 100);
		} else if (checkedId == 1) {
			status = "3";
			refresh_listview.doPullRefreshing(true, 100);
		}
	}

	/**
	 * 获取订单数据
	 */
	private class PostlistRData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int sign, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			// On page 1 the old rows are dropped first, so switching tabs or pulling down replaces
			// the list, while later pages are appended.
			if (page ==1) {
				entity.clear();
				adapter.notifyDataSetInvalidated();
			}
			List<MyOrderEntity> orders = FastJsonUtils.getObjectsList(baseJson.getObj(), MyOrderEntity.class);
			// An empty page switches off pull-up loading; both refresh states are closed in either
			// branch.
			if (!orders.isEmpty()) {
				entity.addAll(orders);
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			} else {
				refresh_listview.setHasMoreData(false);
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			}
			adapter.notifyDataSetChanged();
			weiwancheng_radio.setEnabled(true);
			yiwancheng_radio.setEnabled(true);
		}

		@Override
		public void onResponeseFail(Throwable error, String msg) {
			// Failure re-enables the radios too, so the user can switch tabs again. A failed next
			// page is asked for again at the next pull-up.
			ToastUtil.Show(MyServiceOrderActivity.this, msg);
			// Example: a pull-up for page 3 fails, page goes back to 2, and the next pull-up asks
			// for 3 again; a failed pull-down leaves page at 1.
			if (refresh_listview.isPullLoading() && page > 1) {
				page--;
			}
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			weiwancheng_radio.setEnabled(true);
			yiwancheng_radio.setEnabled(true);
			super.onResponeseFail(error, msg);
		}

	}

	

	

}
