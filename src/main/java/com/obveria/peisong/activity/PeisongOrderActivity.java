/*
 * Shows a paged, pull-to-refresh list of orders to grab and, once a minute, both reloads it and
 * sends the current position to the server. onCreate wires the views, the adapter and the
 * preferences. A Handler runnable then re-posts itself every TIME ms and, on each tick, starts a
 * pull-down refresh and the location client. Pull-down resets page to 1 and pull-up advances it;
 * both call initdate, whose callbacks fill the shared orderList that the adapter renders. Each
 * location fix is uploaded with the stored dm id, and the client is stopped once the server
 * replies, until the next tick. Tapping a row opens that order's page in
 * PeisongOrderWebViewActivity.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.activity.CommonActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.adapter.PeisongOrderActivityAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.peisong.entity.PeisongOrderEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @function:外卖订单界面
 */
public class PeisongOrderActivity extends CommonActivity<O2oApplication> implements
        AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private TextView top_title;
    public PullToRefreshListView order_list_listview;
    private ListView listView;
    private PeisongOrderActivityAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the fetch callbacks change it in place
     * and then notify the adapter instead of replacing it.
     */
    private List<PeisongOrderEntity> orderList = new ArrayList<PeisongOrderEntity>();
    private Context context = this;
    /**
     * 1-based page number sent with each fetch; pull-down resets it to 1, pull-up increments it,
     * and a failed pull-up steps it back.
     */
    private int page = 1;
    private String show_type = "0";
    private O2oApplicationSPF o2oApplicationSPF;
    /**
     * Refresh period in milliseconds: 1000 * 60 = 60000, one minute.
     */
    private int TIME = 1000 * 60;
    /**
     * Created in initView and started on each timer tick, after initLocation has set its options.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Last fix, written by MyLocationListener and sent with the upload.
     */
    double Latitude;
    double Longitude;
    /**
     * Set in init from readE_MOBAN1: "" and "1" give "1", "2" gives "2", and any other value
     * leaves it null.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peisong_order);
        // The first tick fires one minute after creation; the initial load comes from the
        // pull-down refresh started in initInfo.
        handler.postDelayed(runnable, TIME); //每分钟执行一次runnable.
        initView();
        // initInfo assigns o2oApplicationSPF, so it must run before init, which reads it.
        initInfo();
        initLis();
        init();
        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
    }


    private void init() {
        if (o2oApplicationSPF.readE_MOBAN1().equals("")) {
            type = "1";
        } else if (o2oApplicationSPF.readE_MOBAN1().equals("1")) {
            type = "1";
        } else if (o2oApplicationSPF.readE_MOBAN1().equals("2")) {
            type = "2";
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
        top_title = (TextView) findViewById(R.id.top_title);
        listView = order_list_listview.getRefreshableView();
        // The listener is registered once here, so every later start() delivers its fixes to
        // myListener.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
    }


    @SuppressWarnings("deprecation")
    private void initInfo() {
        top_title.setText("抢单");
        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
        listView = order_list_listview.getRefreshableView();
        // Scroll loading lets reaching the bottom of the list trigger onPullUpToRefresh for the
        // next page.
        order_list_listview.setScrollLoadEnabled(true);
        order_list_listview.setPullRefreshEnabled(true);
        order_list_listview.setOnRefreshListener(this);
        adapter = new PeisongOrderActivityAdapter(context, orderList);
        listView.setAdapter(adapter);
        // Triggers a pull-down refresh, which reaches onPullDownToRefresh and fetches page 1.
        order_list_listview.doPullRefreshing(true, 100);
        o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
    }

    private void initLis() {
        listView.setOnItemClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the first display asks for a refresh both here and in
        // initInfo; every later return to the screen refetches from page 1.
        order_list_listview.doPullRefreshing(true, 100);
        super.onResume();
    }


    /**
     * Fetches one page of orders for the current page value; both the success and the fail
     * callback end the pull-down and pull-up indicators.
     */
    private void initdate() {
        AppAction.getInstance().getJiShiOrder(context, page + "",
                new HttpResponseHandler() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // Clearing again when the reply arrives drops anything appended between
                        // the pull-down and this reply, so page 1 never sits on top of old rows.
                        if (page == 1) {
                            orderList.clear();
                        }
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        List<PeisongOrderEntity> entity = FastJsonUtils
                                .getObjectsList(baseJson.getObj(), PeisongOrderEntity.class);
                        // An empty page marks the end, and setHasMoreData(false) stops further
                        // pull-up loading; a non-empty page is appended after the earlier ones,
                        // e.g. page 2 rows follow page 1 rows.
                        if (!entity.isEmpty()) {
                            orderList.addAll(entity);
                            adapter.notifyDataSetChanged();
                        } else {
                            order_list_listview.setHasMoreData(false);
                        }
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        // 失败的下一页在下次上拉时重新请求
                        if (order_list_listview.isPullLoading() && page > 1) {
                            // Example: a pull-up from page 2 sets page to 3; if that fails, page
                            // returns to 2 and the next pull-up asks for 3 again. A failure of
                            // page 1 or of a pull-down leaves page unchanged.
                            page--;
                        }
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        // Shows the message string e that the handler passes to the fail callback.
                        ToastOnly.show(context, e, Toast.LENGTH_LONG);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponesefinish() {
                        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // 停止每分钟的刷新和定位
        handler.removeCallbacks(runnable);
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // position is used directly as an index into orderList, the same list the adapter renders.
        PeisongOrderEntity order = orderList.get(position);
        intent.setClass(this, PeisongOrderWebViewActivity.class);
        // The detail URL is the order's message_url with "&&dm_id=" and readpeisong_dm_id()
        // appended; e.g. a message_url ending "?id=7" becomes "?id=7&&dm_id=" followed by that id.
        intent.putExtra("url", order.getMessage_url() + "&&dm_id=" + O2oApplication.getO2oApplicationSPF().readpeisong_dm_id());
        intent.putExtra("new_title", "订单详情");
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and invalidating before the request empties the screen at once; page = 1 makes
        // initdate ask for the first page and makes its success path replace the list.
        orderList.clear();
        page = 1;
        adapter.notifyDataSetInvalidated();
        initdate();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances first so that initdate requests the next page; the fail path undoes this
        // increment.
        page++;
        initdate();
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {
                // Re-posting before the work means an exception thrown below still leaves the next
                // tick scheduled; only removeCallbacks in onDestroy ends the cycle.
                handler.postDelayed(this, TIME);
                order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                // Each tick reloads page 1 through the pull-down path, then reapplies the location
                // options and starts the client so that a fresh position is uploaded.
                order_list_listview.doPullRefreshing(true, 100);
                // 设置定位参数
                initLocation();
                // 开启定位
                mLocationClient.start();
                System.out.println("do...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every fix overwrites the two fields and is sent with the stored dm id. Both
            // callbacks stop the client after the server answers, and the next timer tick starts
            // it again.
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
            AppAction.getInstance().getdm_lat_lng(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), Latitude, Longitude, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    mLocationClient.stop();
                    System.out.print("" + Latitude + Longitude);

                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    mLocationClient.stop();
                    ToastOnly.show(context, e, Toast.LENGTH_LONG);
                }

                @Override
                public void onResponesefinish() {
                    order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                }
            });
        }

    }

    /**
     * 设置相关参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Repeats every 1000 ms while the client runs; the upload callbacks in MyLocationListener
        // are what stop it.
        option.setScanSpan(1000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//设置stop的时候是否杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }
}
