/*
 * Paged list of the shop's orders, loaded with postMyOrder using the stored user id. Pull-down
 * clears the list and requests page "1"; pull-up increments the page and appends results to the
 * list shared with ShopOrderAdapter. A failed pull-up moves the page back, so the same page is
 * asked for again next time. Tapping a row opens PeisongOrderWebViewActivity with that order's
 * message_url, and the back icon finishes the screen.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewOrderActivity extends CommonActivity<O2oApplication>
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener {
	private Context context = this;
	private PullToRefreshListView order_list_listview;
	/**
	 * Kept as a string and passed to postMyOrder as is. Pull-up and failure handling both parse it
	 * with Integer.parseInt, so it must stay a decimal number.
	 */
	private String page = "1";
	private ListView listView;
	private LinearLayout linearLayout;
	private ShopOrderAdapter orderAdapter;
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
	private TextView top_title;
	private ImageView top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_activity);
		initView();
		initInfo();
		initLis();
		// The first load is started once here, after initInfo has set the listener and adapter.
		// This screen does not reload on resume.
		order_list_listview.doPullRefreshing(true, 100);
		order_list_listview
				.setLastUpdatedLabel(new Date().toLocaleString());
	}

	private void initView() {
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_view_order);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview_view_order);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
	}

	private void initInfo() {
		top_title.setText("查看订单");
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setOnRefreshListener(this);
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		orderAdapter = new ShopOrderAdapter(context, orderList);
		listView.setAdapter(orderAdapter);
	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		top_back.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		ShopOrderEntity order = orderList.get(position);
		intent.setClass(this, PeisongOrderWebViewActivity.class);
		intent.putExtra("url", order.getMessage_url());
		intent.putExtra("new_title", "详情");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		orderList.clear();
		page = "1";
		orderAdapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, "2" becomes "3".
		page = String.valueOf(Integer.parseInt(page) + 1);
		getdate();
	}

	private void getdate() {
		AppAction.getInstance().postMyOrder(context, page,
				O2oApplication.getO2oApplicationSPF().readUserId(),
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						List<ShopOrderEntity> entity = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										ShopOrderEntity.class);
						if (!entity.isEmpty()) {
							linearLayout.setVisibility(View.GONE);
							orderList.addAll(entity);
							orderAdapter.notifyDataSetChanged();
						} else {
							order_list_listview.setHasMoreData(false);
							// An empty page stops further loading. The hint shows only when no
							// orders are loaded at all.
							linearLayout.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						// 失败的下一页在下次上拉时重新请求
						if (order_list_listview.isPullLoading() && !"1".equals(page)) {
							page = String.valueOf(Integer.parseInt(page) - 1);
						}
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						// Set in the finish callback, so the label updates after success and
						// failure alike.
						order_list_listview.setLastUpdatedLabel(new Date()
								.toLocaleString());
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only top_back is handled; other clicks fall to default and do nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}
}
