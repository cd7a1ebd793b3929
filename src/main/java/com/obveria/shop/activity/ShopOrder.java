/*
 * Paged list of shop orders for one of two categories chosen by the new_order and already_order
 * buttons. Pull-down clears the list and loads page 1; pull-up increments page and appends. Both
 * paths call initdate, which posts page, the stored user id and show_type. The list instance is
 * shared with ShopOrderAdapter, so it is changed in place and the adapter notified. Tapping a row
 * opens ShopOrderWebViewActivity with that order.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*** 商家端订单 */
public class ShopOrder extends CommonActivity<O2oApplication> implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private Context context = this;
	private O2oApplicationSPF o2oApplicationSPF;
	public PullToRefreshListView order_list_listview;
	/**
	 * Page numbers start at 1. Pull-down resets page to 1 and pull-up increments it; it is sent as
	 * a string.
	 */
	private int page = 1;
	private ListView listView;
	private ShopOrderAdapter orderAdapter;
	private RadioGroup order_radio;
	private LinearLayout linearLayout;
	private RadioButton new_order, already_order;
	/**
	 * The adapter holds this same list, so it is only cleared and appended to, never reassigned.
	 */
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
	/**
	 * The value is sent as show_type: "0" goes with new_order (id 0) and "1" with already_order.
	 */
	private String show_type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		// 无订单提示
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		new_order = (RadioButton) findViewById(R.id.new_order);
		// The button ids are overwritten with 0 and 1 so onCheckedChanged can compare checkedId
		// directly. After this, the R.id values no longer identify these buttons.
		new_order.setId(0);
		already_order = (RadioButton) findViewById(R.id.already_order);
		already_order.setId(1);
	}

	private void initInfo() {
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);

		orderAdapter = new ShopOrderAdapter(context, orderList);
		listView.setAdapter(orderAdapter);
		// The button is checked before initLis registers the listener, so onCheckedChanged is not
		// triggered here. The explicit doPullRefreshing starts the first load, and onResume calls
		// doPullRefreshing again on first display.
		new_order.setChecked(true);
		order_list_listview.doPullRefreshing(true, 100);
	}

	private void initLis() {
		order_radio.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopOrderEntity order = orderList.get(position);
		
		Intent intent = new Intent(context, ShopOrderWebViewActivity.class);
		intent.putExtra("normal_order", "normal_order");

		// putExtra only accepts an object if it is Serializable or Parcelable, so ShopOrderEntity
		// must be one of them.
		intent.putExtra("shop", order);

		intent.putExtra("new_title", "订单详情");
		startActivity(intent);
	}

	@Override
	protected void onResume() {

		// Because this runs on every resume, returning from the detail screen reloads from page 1.
		order_list_listview.doPullRefreshing(true, 100);

		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		orderList.clear();
		page = 1;
		// The adapter is invalidated right after the clear, so removed rows stop showing before
		// the new page arrives.
		orderAdapter.notifyDataSetInvalidated();
		initdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If this request fails, page stays incremented.
		page++;
		initdate();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId 0 can only be new_order because of the ids set in initView; any other id
		// selects "1".
		if (checkedId == 0) {
			order_list_listview.doPullRefreshing(true, 100);
			show_type = "0";
		} else {
			order_list_listview.doPullRefreshing(true, 100);
			show_type = "1";
		}

	}

	public void initdate() {
		AppAction.getInstance().shopOrderList(context, page + "",
				O2oApplication.getO2oApplicationSPF().readUserId(), show_type,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// Both completions are called whichever gesture started the request.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
					List<ShopOrderEntity>	entity = FastJsonUtils.getObjectsList(
								baseJson.getObj(), ShopOrderEntity.class);
						// An empty page stops further pull-up loading. The empty hint appears only
						// if nothing has been loaded at all: an empty page 3 keeps the earlier
						// rows visible.
						if (!entity.isEmpty()) {
							linearLayout.setVisibility(View.GONE);
							orderList.addAll(entity);
							orderAdapter.notifyDataSetChanged();
						} else {
							order_list_listview.setHasMoreData(false);
							if (orderList.isEmpty()) {
								linearLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						// A failure also disables further pull-up loading.
						order_list_listview.setHasMoreData(false);
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					public void onResponesefinish() {
						// This runs in the finish callback, so the label updates on both success
						// and failure.
						order_list_listview.setLastUpdatedLabel(new Date()
								.toLocaleString());
					}
				});
	}
}
