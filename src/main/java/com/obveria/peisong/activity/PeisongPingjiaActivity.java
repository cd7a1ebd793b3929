/*
 * Shows the review list for the dm id stored in preferences, paged through a pull-to-refresh list.
 * onCreate builds the list and the adapter, then initInfo clears isFirst and loads the first page
 * directly. Pull-down resets page to 1 and clears appraiseList before fetching again, and pull-up
 * increments page; every reply is appended to the shared list that the adapter shows. A radio
 * group change stores a filter into rev_type and starts a pull-down refresh. parseId and parseText
 * convert between type keys, Chinese labels and numeric codes.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.adapter.PeisongPingjiaAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongPingjiaEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PeisongPingjiaActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private ImageView top_back;
    private TextView top_title;
    private LinearLayout linearLayout;
    private RadioGroup choose_radio;
    private PullToRefreshListView order_list_listview;
    private ListView listView;
    private PeisongPingjiaAdapter appraiseAdapter;

    private Context context = this;
    /**
     * This is the same instance the adapter shows; replies append to it, and only
     * onPullDownToRefresh clears it.
     */
    private List<PeisongPingjiaEntity> appraiseList = new ArrayList<PeisongPingjiaEntity>();

    /**
     * Read by index in onCheckedChanged to pick rev_type.
     */
    private List<String> parseTextResult = new ArrayList<String>();

    /**
     * Filter key; it starts as "all", whose label under parseText is 全部.
     */
    private String rev_type = "all";
    private int page = 1;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peisong_pingjia);
        initView();
        initInfo();
        initLis();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("评价");
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        choose_radio = (RadioGroup) findViewById(R.id.choose_radio);
        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
        listView = order_list_listview.getRefreshableView();
        order_list_listview.setScrollLoadEnabled(true);
        order_list_listview.setPullRefreshEnabled(true);
        order_list_listview.setOnRefreshListener(this);
        appraiseAdapter = new PeisongPingjiaAdapter(context, appraiseList);
        listView.setAdapter(appraiseAdapter);
    }

    private void initInfo() {
        // Clearing isFirst before fetching keeps onPullDownToRefresh from routing through initInfo
        // again.
        isFirst = false;
        initListData();
    }

    private void initLis() {
        top_back.setOnClickListener(this);
        choose_radio.setOnCheckedChangeListener(this);
    }

    private void initListData() {
        // Requests reviews for the stored dm id at the current page. Unlike the order list, a
        // page-1 reply does not clear the list, so whoever resets page must clear it first.
        AppAction.getInstance().getPeisongPingjia(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), page + "", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                List<PeisongPingjiaEntity> entity = FastJsonUtils.getObjectsList(baseJson.getObj(), PeisongPingjiaEntity.class);
                // An empty reply means there are no more pages, and setHasMoreData(false) stops
                // scroll loading; otherwise the rows are appended, e.g. page 2 after page 1.
                if (!entity.isEmpty()) {
                    appraiseList.addAll(entity);
                    appraiseAdapter.notifyDataSetChanged();
                } else {
                    order_list_listview.setHasMoreData(false);
                }
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                // A failed next page is asked for again at the next pull-up.
                if (order_list_listview.isPullLoading() && page > 1) {
                    // Example: if page 3 fails on a pull-up, page returns to 2 and the next
                    // pull-up asks for 3 again.
                    page--;
                }
                ToastOnly.show(context, e, Toast.LENGTH_LONG);
            }

            @Override
            public void onResponesefinish() {
                // Ending both refresh states in onResponesefinish covers success and failure
                // alike.
                order_list_listview.onPullDownRefreshComplete();
                order_list_listview.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 刷新操作
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing here is what makes a refresh replace the list rather than extend it, since the
        // success callback only appends.
        appraiseList.clear();
        page = 1;
        appraiseAdapter.notifyDataSetInvalidated();
        // onCreate has already called initInfo, so isFirst is false by the time a pull-down can
        // happen, and this check takes the initListData branch.
        if (isFirst) {
            initInfo();
        } else {
            initListData();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments before fetching; a failed pull-up steps it back.
        page++;
        initListData();
    }

    /**
     * 事件监听器
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only an index equal to checkedId selects an entry; its value becomes rev_type, and a
        // pull-down refresh reloads from page 1.
        for (int i = 0; i < parseTextResult.size(); i++) {
            if (i == checkedId) {
                rev_type = parseTextResult.get(i);
                order_list_listview.doPullRefreshing(true, 100);
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    // 解析ID
    private String parseId(String statusId) {
        // Maps a label to a code: 全部 "0", 团购 "1", 外卖 "2", 酒店 "3", 订座 "4"; any other label,
        // including null, returns "".
        String result = "";
        if ("全部".equals(statusId)) {
            result = "0";
        } else if ("团购".equals(statusId)) {
            result = "1";
        } else if ("外卖".equals(statusId)) {
            result = "2";
        } else if ("酒店".equals(statusId)) {
            result = "3";
        } else if ("订座".equals(statusId)) {
            result = "4";
        }
        return result;
    }

    // 解析Text
    private String parseText(String statusId) {
        // Maps a type key to its label; "spike", "activity", null and unknown keys all return "".
        // Chained with parseId, "takeout" gives 外卖 and then "2".
        String result = "";
        if ("all".equals(statusId)) {
            result = "全部";
        } else if ("group".equals(statusId)) {
            result = "团购";
        } else if ("spike".equals(statusId)) {

        } else if ("takeout".equals(statusId)) {
            result = "外卖";
        } else if ("hotel".equals(statusId)) {
            result = "酒店";
        } else if ("seat".equals(statusId)) {
            result = "订座";
        } else if ("activity".equals(statusId)) {

        }
        return result;
    }
}
