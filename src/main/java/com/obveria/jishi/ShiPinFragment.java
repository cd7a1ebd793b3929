package com.obveria.jishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jishi.adapter.VideoListAdapter;
import com.obveria.jishi.entity.VideoListEntity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShiPinFragment extends Base2Fragment implements AdapterView.OnItemClickListener {
    private Context context;

    private PullToRefreshListView video_list_refresh_listview;
    private ListView listview;
    private VideoListAdapter adapter;
    private List<VideoListEntity> list = new ArrayList<>();


    /**
     * page is 0 until the first pull-down sets it to 1. A pull-up that came first would increment
     * it to 1 and ask for page 1.
     */
    private int page;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout parameters are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.layout, null);
        context = getActivity();
        // The fragment must be created with arguments that hold "id". Without any arguments,
        // getArguments() returns null and this line throws.
        id = getArguments().getString("id");
        initView(view);
        initInfo(view);
        initLis(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, whatever Base2Fragment's once-only flag says, so a fragment
        // already loaded reloads when it returns to the foreground.
        video_list_refresh_listview.doPullRefreshing(true, 100);
    }

    @Override
    protected void fetchData() {
        // The lazy-load hook does not call initData itself. It only starts a pull refresh, the
        // same way onResume does.
        video_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView(View view) {
        video_list_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.video_list_refresh_listview);
        // Sets a pseudo-random id from 0 to 9: Math.random() of 0.73 times 10 gives 7.3, which the
        // cast cuts to 7.
        video_list_refresh_listview.setId((int) (Math.random() * 10));
        listview = video_list_refresh_listview.getRefreshableView();
    }

    private void initInfo(View view) {
        adapter = new VideoListAdapter(context, list);
        listview.setAdapter(adapter);
    }

    private void initLis(View view) {
        video_list_refresh_listview.setScrollLoadEnabled(true);
        video_list_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initData(page);
            }
        });
        listview.setOnItemClickListener(this);
    }


    private void setLastUpdateTime(Date data) {
        // The label shows only the time of day, for example 14:05:09. It is updated only on a
        // successful reply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        video_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    private void initData(final int page) {
        AppAction.getInstance().getRadioList(context, "" + page, id, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                setLastUpdateTime(new Date());

                video_list_refresh_listview.onPullDownRefreshComplete();
                video_list_refresh_listview.onPullUpRefreshComplete();

                List<VideoListEntity> list1 = FastJsonUtils.getObjectsList(baseJson.getObj(), VideoListEntity.class);
                // Page 1 empties the list and invalidates the adapter before any new rows are
                // added. An empty first page therefore leaves the list blank.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetInvalidated();
                }
                // A null or empty page marks the end of data and returns early, so nothing is
                // appended.
                if (list1 == null || list1.size() == 0) {
                    video_list_refresh_listview.setHasMoreData(false);
                    return;
                }

                list.addAll(list1);
                adapter.notifyDataSetChanged();
            }


            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                video_list_refresh_listview.onPullDownRefreshComplete();
                video_list_refresh_listview.onPullUpRefreshComplete();
                // The failed page is asked for again at the next pull-up.
                if (page > 1 && page == ShiPinFragment.this.page) {
                    // Example: page 4 fails while page is still 4, so page goes back to 3 and the
                    // next pull-up asks for 4 again.
                    ShiPinFragment.this.page--;
                }
                ToastUtils.show(context, e);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        //使用自定义的播放器
        Intent intent = new Intent(getActivity(), testVideoPlayer.class);
        // position indexes list directly, so the ListView must show exactly the rows of list in
        // the same order.
        intent.putExtra("video_url", list.get(position).getRadio_url());
        intent.putExtra("video_name", list.get(position).getRadio_name());
        startActivity(intent);
    }
}
