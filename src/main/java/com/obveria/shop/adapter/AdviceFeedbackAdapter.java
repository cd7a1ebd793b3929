/*
 * Binds a list of feedback entries into rows of description, time and reply. Recycled rows are
 * reused through a ViewHolder kept in each row's tag, so the text views are looked up only once
 * per row. The adapter keeps the caller's list rather than a copy, so count and rows follow that
 * list. getItem and getItemId both return the position.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.entity.AdviceFeedbackEntity;

import java.util.List;

/**
 * 意见反馈列表的适配器
 */
public class AdviceFeedbackAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in.
	 */
	private List<AdviceFeedbackEntity> list;
	private LayoutInflater inf;
	private Context context;

	public AdviceFeedbackAdapter(Context context, List<AdviceFeedbackEntity> list) {
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its three views looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.advice_feed_back_adapter, null);
			holder = new ViewHolder();
			holder.advice_feed_des = (TextView) convertView
					.findViewById(R.id.advice_feed_des);
			holder.advice_feed_time = (TextView) convertView
					.findViewById(R.id.advice_feed_time);
			holder.advice_feed_return = (TextView) convertView
					.findViewById(R.id.advice_feed_return);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a reused row never keeps text from the entry
		// it showed before.
		holder.advice_feed_des.setText(list.get(position).getFeed_desc());
		holder.advice_feed_time.setText(list.get(position).getAdd_time());
		holder.advice_feed_return.setText(list.get(position).getFeed_return());
		return convertView;
	}

	/**
	 * Caches the row's text views so getView skips findViewById for recycled rows.
	 */
	public class ViewHolder {
		private TextView advice_feed_des, advice_feed_time, advice_feed_return;
	}

}
