/*
 * Shows the current user's withdrawal records in a pull-to-refresh list that loads one page per
 * request. onCreate binds the views, attaches an adapter over orderList and starts the first
 * refresh through the refresh view. A pull-down clears orderList and resets page to 1, and a
 * pull-up advances page. Both go through getdate, which posts the user id and page and appends
 * each returned page to orderList in place. An empty page turns off further scroll loading.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopWithDrawAdapter;
import com.obveria.shop.entity.ShopWithDrawEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithDrawDeposit extends CommonActivity<O2oApplication>
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        android.view.View.OnClickListener {
	private Context context = this;
	private TextView top_title;
	/**
	 * Page number sent with the next request, starting at 1; only onPullDownToRefresh resets it.
	 */
	private int page = 1;
	private ImageView top_back;
	private ListView listView;
	private PullToRefreshListView order_list_listview_with_draw;
	/**
	 * Shared with the adapter by reference, so entries are added and cleared here and the adapter
	 * is only told to redraw.
	 */
	private List<ShopWithDrawEntity> orderList = new ArrayList<ShopWithDrawEntity>();
	private ShopWithDrawAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_deposit_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		order_list_listview_with_draw = (PullToRefreshListView) findViewById(R.id.order_list_listview_with_draw);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
	}

	/**
	 * Public because Withdraw calls it on an open instance after a successful withdrawal; each
	 * call builds a new adapter over the same orderList and starts another refresh.
	 */
	public void initInfo() {
		top_title.setText("提现记录");
		listView = order_list_listview_with_draw.getRefreshableView();
		order_list_listview_with_draw.setScrollLoadEnabled(true);
		order_list_listview_with_draw.setPullRefreshEnabled(true);
		order_list_listview_with_draw.setOnRefreshListener(this);
		adapter = new ShopWithDrawAdapter(context, orderList);
		listView.setAdapter(adapter);
		order_list_listview_with_draw.doPullRefreshing(true, 100);
	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		top_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		order_list_listview_with_draw.setLastUpdatedLabel(new Date()
				.toLocaleString());
	}

	/**
	 * The page goes out as a decimal string, so page 3 becomes "3"; results are added to whatever
	 * orderList already holds.
	 */
	public void getdate() {
		AppAction.getInstance().postSiteMoneyList(
				context,
				O2oApplication.getO2oApplicationSPF().readUserId(),
				page + "",
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// Both indicators are completed because the same callback serves pull-down
						// and pull-up requests.
						order_list_listview_with_draw.onPullDownRefreshComplete();
						order_list_listview_with_draw.onPullUpRefreshComplete();
						List<ShopWithDrawEntity> entity = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										ShopWithDrawEntity.class);
						// A non-empty page is appended after the rows already shown; an empty one
						// marks the end of the records.
						if (!entity.isEmpty()) {
							orderList.addAll(entity);
							adapter.notifyDataSetChanged();
						} else {
							order_list_listview_with_draw.setHasMoreData(false);
						}

					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						order_list_listview_with_draw.onPullDownRefreshComplete();
						order_list_listview_with_draw.onPullUpRefreshComplete();
						// After a failed request, scroll loading stays off until the next pull-down
						// refresh, which starts again from page 1.
						order_list_listview_with_draw.setHasMoreData(false);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						order_list_listview_with_draw.setLastUpdatedLabel(new Date()
								.toLocaleString());
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request keeps rows from the previous load out of the new page-1
		// result.
		orderList.clear();
		page = 1;
		adapter.notifyDataSetInvalidated();
		getdate();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the request, so after page 2 has loaded a pull-up asks for page 3.
		page++;
		getdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
