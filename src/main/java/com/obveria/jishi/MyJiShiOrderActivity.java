/*
 * Lists orders in two tabs chosen by the static status field: "0" for the jinxingzhong tab and "1"
 * for the yiwancheng tab. The list is a pull-to-refresh list paged from 1. Pull-down resets page
 * to 1 and pull-up increments it. Both go through initData, which asks for that page for the
 * current status and readpeisong_dm_id, then replaces or appends rows and stops paging when a page
 * comes back empty. A tab click clears the rows and starts a pull refresh. Tapping a row opens
 * PeisongOrderWebViewActivity with that row's message_url.
 */
package com.obveria.jishi;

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

import com.obveria.jishi.adapter.MyJiShiOrderAdapter;
import com.obveria.jishi.entity.MyJishiListAntity;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyJiShiOrderActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;

    private LinearLayout jinxingzhong_linlayout, yiwancheng_linlayout;
    private View jinxingzhong_line, yiwancheng_line;
    private TextView jinxingzhong_txtview, yiwancheng_txtview, top_title;
    private ImageView top_back;

    /**
     * Because it is static, the value outlives this activity. A new instance opened after the "1"
     * tab was chosen still starts with "1", and onResume then applies it.
     */
    public static String status = "0";

    private ListView order_listview;
    private PullToRefreshListView order_list_listview;
    private List<MyJishiListAntity> myorder_list = new ArrayList<>();
    private MyJiShiOrderAdapter adapter;

    /**
     * Only pull-down resets this to 1. Pull-up increments it before each request, and a failed
     * later page rolls it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ji_shi_order);
        context = this;
        initView();
        initInfo();
        initLis();
        // The first page is loaded through the pull refresh, not through a direct initData call.
        order_list_listview.doPullRefreshing(true, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. With status "1", it repaints the yiwancheng
        // tab, starts a pull refresh and also calls initData(1) directly. With status "0", nothing
        // happens here.
        if (status.equals("1")) {
            myorder_list.clear();
            adapter.notifyDataSetChanged();
            order_list_listview.doPullRefreshing(true, 100);
            cleanColor();
            yiwancheng_txtview.setTextColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
            yiwancheng_line.setBackgroundColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
            initData(1);
        }
    }

    private void initView() {
        jinxingzhong_linlayout = (LinearLayout) findViewById(R.id.jinxingzhong_linlayout);
        yiwancheng_linlayout = (LinearLayout) findViewById(R.id.yiwancheng_linlayout);

        jinxingzhong_txtview = (TextView) findViewById(R.id.jinxingzhong_txtview);
        yiwancheng_txtview = (TextView) findViewById(R.id.yiwancheng_txtview);

        jinxingzhong_line = findViewById(R.id.jinxingzhong_line);
        yiwancheng_line = findViewById(R.id.yiwancheng_line);

        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);

        top_back.setVisibility(View.VISIBLE);

        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
        // The adapter and the item click listener go on this inner ListView, not on the
        // pull-to-refresh wrapper.
        order_listview = order_list_listview.getRefreshableView();
    }

    private void initInfo() {
        jinxingzhong_linlayout.setOnClickListener(this);
        yiwancheng_linlayout.setOnClickListener(this);
        top_back.setOnClickListener(this);

        top_title.setText("我的订单");
    }

    private void initLis() {
        order_list_listview.setScrollLoadEnabled(true);
        // 上拉和下拉刷新都激活
        order_list_listview.setPullRefreshEnabled(true);
        // 设置上拉刷新和下拉刷新的监听器
        order_list_listview.setOnRefreshListener(this);

        adapter = new MyJiShiOrderAdapter(context, myorder_list);
        order_listview.setAdapter(adapter);

        order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyJiShiOrderActivity.this, PeisongOrderWebViewActivity.class);
                intent.putExtra("new_title", "订单详情");
                // The row index i is used directly on myorder_list, so the inner list's positions
                // must line up with that list.
                intent.putExtra("url", myorder_list.get(i).getMessage_url());
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter shadows the field. The callback checks the values captured for this
     * request (page and tab), not the current fields.
     */
    private void initData(final int page) {
        final String asked = status;
        // The page number is sent as a string, so 3 becomes "3". status is read at call time, the
        // same value captured in asked.
        AppAction.getInstance().getMyJiShiOrder(context, "" + page, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(),
                status, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // A reply for the tab the user has left is dropped, and the tab shown now loads.
                        if (!asked.equals(status)) {
                            order_list_listview.onPullDownRefreshComplete();
                            order_list_listview.onPullUpRefreshComplete();
                            order_list_listview.doPullRefreshing(true, 0);
                            return;
                        }
                        // Page 1 replaces the rows and later pages append. Because the clear
                        // happens only on success, a failed refresh keeps the old rows.
                        if (page == 1) {
                            myorder_list.clear();
                        }

                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();

                        List<MyJishiListAntity> entity =
                                FastJsonUtils.getObjectsList(baseJson.getObj(), MyJishiListAntity.class);
                        // An empty page switches off further loading with setHasMoreData(false). A
                        // non-empty page is appended to the rows.
                        if (!entity.isEmpty()) {
                            myorder_list.addAll(entity);
                            adapter.notifyDataSetChanged();
                        } else {
                            order_list_listview.setHasMoreData(false);
                        }

                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        // The failed page is asked for again at the next pull-up.
                        if (page > 1 && page == MyJiShiOrderActivity.this.page) {
                            // Example: pull-ups move page to 3 and the request for 3 fails, so
                            // page drops to 2 and the next pull-up asks for 3 again. If a
                            // pull-down has reset page to 1 in the meantime, the equality check
                            // fails and page is left alone.
                            MyJiShiOrderActivity.this.page--;
                        }
                        ToastOnly.show(context, e, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onResponesefinish() {
                        // The label is written in the finish callback rather than in the success
                        // branch. It uses Date.toLocaleString, which formats the time in the
                        // default locale.
                        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                    }
                });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jinxingzhong_linlayout:
                // status must change before doPullRefreshing, so the new request captures the new
                // tab and any reply still pending for the old tab is dropped.
                status = "0";
                myorder_list.clear();
                adapter.notifyDataSetChanged();
                order_list_listview.doPullRefreshing(true, 100);
                cleanColor();
                jinxingzhong_txtview.setTextColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
                jinxingzhong_line.setBackgroundColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
                break;
            case R.id.yiwancheng_linlayout:
                status = "1";
                myorder_list.clear();
                adapter.notifyDataSetChanged();
                order_list_listview.doPullRefreshing(true, 100);
                cleanColor();
                yiwancheng_txtview.setTextColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
                yiwancheng_line.setBackgroundColor(getResources().getColor(com.lee.pullrefresh.R.color.red));
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets both tabs to black text and a white underline. The caller then paints the selected
     * tab red.
     */
    private void cleanColor() {
        jinxingzhong_txtview.setTextColor(getResources().getColor(com.lee.pullrefresh.R.color.black));
        yiwancheng_txtview.setTextColor(getResources().getColor(com.lee.pullrefresh.R.color.black));
        jinxingzhong_line.setBackgroundColor(getResources().getColor(com.lee.pullrefresh.R.color.white));
        yiwancheng_line.setBackgroundColor(getResources().getColor(com.lee.pullrefresh.R.color.white));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1, and its reply clears the old rows.
        page = 1;
        initData(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        initData(page);
    }
}
