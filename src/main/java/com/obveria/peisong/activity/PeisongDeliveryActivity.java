/*
 * Shows a paged list of the delivery user's orders, refreshed by pulling down and extended by
 * scrolling up. Three drop-down tabs store their choice in `cate`, `area` and `order`, and closing
 * a tab starts a refresh. A pull-down refresh clears `orderList` and resets `page` to 1; a pull-up
 * advances `page`. Both then call getdate, which appends the returned orders, or marks the list as
 * finished when a page comes back empty. Tapping a row opens that order's detail page in a web
 * view.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.activity.CommonActivity;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.adapter.PeisongDeliveryAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongDeliveryEntity;
import com.obveria.peisong.entity.ShopSortEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 配送端主页面
 */
public class PeisongDeliveryActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView order_list_listview;
	private Context context = this;
	private ExpandTabView order_expandtab_view;
	private ExpandView<ShopSortEntity> viewLeft, viewRight, viewMiddle;
	/**
	 * Each option list is indexed by the position the tab reports in onFatherSelect, and the id of
	 * the chosen entry is what gets sent to the server.
	 */
	private List<ShopSortEntity> send_type = new ArrayList<ShopSortEntity>();
	private List<ShopSortEntity> condition_list = new ArrayList<ShopSortEntity>();
	private List<ShopSortEntity> pay_type = new ArrayList<ShopSortEntity>();
	private String is_pay = "0";
	private String type = "1";
	private String pay_status = "1";
	private List<PeisongDeliveryEntity> orderList = new ArrayList<PeisongDeliveryEntity>();
	private PeisongDeliveryAdapter adapter;
	private TextView top_title;
	private ListView listview;
	/**
	 * "1" matches the "配送中" status entry, which is also the first tab's starting label. Likewise,
	 * `order` "0" matches the "全部" entry shown as the third tab's starting label.
	 */
	private String cate = "1";
	private String area = "1";
	private String order = "0";

	/**
	 * Page numbers start at 1 and are sent as a string with each request.
	 */
	private int page = 1;

	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pesong_delivery_activity);
		initView();
		initInfo();
		initLis();
		// A programmatic pull-down refresh, so the first load goes through onPullDownToRefresh
		// like a manual one.
		order_list_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		order_list_listview = (PullToRefreshListView) this.findViewById(R.id.order_list_listview_delivery);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_title.setText("配送");

		order_expandtab_view = (ExpandTabView) findViewById(R.id.order_expandtab_view_Delivery);
	}

	private void initInfo() {
		listview = order_list_listview.getRefreshableView();
		// Enabling scroll loading is what makes reaching the bottom call onPullUpToRefresh for the
		// next page.
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		// The adapter shares `orderList`, so the list is changed in place and the adapter is then
		// notified, never replaced.
		adapter = new PeisongDeliveryAdapter(context, orderList);
		listview.setAdapter(adapter);

		viewLeft = new ExpandView<ShopSortEntity>(context, "配送中", R.drawable.tab_cate_img);

		send_type.add(new ShopSortEntity("0", "全部"));
		send_type.add(new ShopSortEntity("1", "配送中"));
		send_type.add(new ShopSortEntity("2", "已完成"));
		send_type.add(new ShopSortEntity("6", "已取消"));

		viewLeft.setData(send_type);
		viewRight = new ExpandView<ShopSortEntity>(context, "按时间排序", R.drawable.tab_cate_img);

		condition_list.add(new ShopSortEntity("0", "全部"));
		// The sort options use word ids such as "time" and "price" rather than numbers.
		condition_list.add(new ShopSortEntity("time", "按时间排序"));
		condition_list.add(new ShopSortEntity("num", "按数量排序"));
		condition_list.add(new ShopSortEntity("price", "按价格排序"));

		viewRight.setData(condition_list);
		viewMiddle = new ExpandView<ShopSortEntity>(context, "全部", R.drawable.tab_cate_img);

		pay_type.add(new ShopSortEntity("0", "全部"));
		pay_type.add(new ShopSortEntity("1", "在线支付"));
		pay_type.add(new ShopSortEntity("2", "货到付款"));
		viewMiddle.setData(pay_type);

		// The order given here fixes the tab indexes 0, 1 and 2 that onFatherSelect switches on.
		order_expandtab_view.setData(viewLeft, viewRight, viewMiddle);
	}

	private void initLis() {
		listview.setOnItemClickListener(this);
		order_expandtab_view.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				// For example, picking "已完成" (position 2) in the first tab sets `cate` to "2". The
				// choice is only sent at the next refresh.
				switch (view) {
				case 0:
					cate = send_type.get(fatherPos).getId();
					break;
				case 1:
					area = condition_list.get(fatherPos).getId();
					break;
				case 2:
					order = pay_type.get(fatherPos).getId();
					break;

				default:
					break;
				}
			}

			@Override
			public void onFinish() {
				// Closing a tab reloads from page 1 so the new filter applies to the whole list.
				order_list_listview.doPullRefreshing(true, 100);
			}
		});

	}

	private void getdate() {
		// The request uses the filter and page values current at call time, which earlier
		// callbacks may have changed.
		AppAction.getInstance().getin_send(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), cate, area, order,
				page + "", new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// Both completion calls are made because either a pull-down or a pull-up
						// may be the one in progress.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						List<PeisongDeliveryEntity> entity = FastJsonUtils.getObjectsList(baseJson.getObj(),
								PeisongDeliveryEntity.class);
						// A non-empty page is appended after the rows already loaded. An empty
						// page turns off further loading, including on the first page.
						if (!entity.isEmpty()) {
							orderList.addAll(entity);
							adapter.notifyDataSetChanged();
						} else {
							order_list_listview.setHasMoreData(false);
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// A failed next page is asked for again at the next pull-up.
						if (order_list_listview.isPullLoading() && page > 1) {
							page--;
						}
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						ToastOnly.show(context, e, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						// Runs after either a success or a failure and stamps the header with the
						// current time in the device's locale format.
						order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
					}
				});
	}

	@Override
	public void onBackPressed() {
		// The tab view gets the back press first; the activity closes only when it reports that it
		// did not use it.
		if (!order_expandtab_view.onPressBack()) {
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The clicked position is used directly as an index into `orderList`.
		PeisongDeliveryEntity delivery = orderList.get(position);
		intent.setClass(this, PeisongOrderWebViewActivity.class);
		intent.putExtra("url", delivery.getMessage_url());
		intent.putExtra("new_title", "订单详情");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared and the adapter invalidated before the request, so stale orders
		// disappear while the first page loads.
		orderList.clear();
		page = 1;
		adapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; the failure handler steps it back.
		page++;
		getdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen, including coming back from an order's detail page, reloads
		// from page 1 with the current filters.
		order_list_listview.doPullRefreshing(true, 100);
	}

}
