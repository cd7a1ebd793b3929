/*
 * Fills rows of market_activity_adapter from a list of MarketActivityEntity.Son entries, showing
 * each entry's order number, add time, order count and total price. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.entity.MarketActivityEntity;

import java.util.List;

/**
 * 营销活动的适配器
 */
public class MarketActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes made by the caller show after the adapter is notified.
	 */
	private List<MarketActivityEntity.Son> list;
	private LayoutInflater inf;

	public MarketActivityAdapter(Context context, List<MarketActivityEntity.Son> list) {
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
		
		// getItem(3) returns the Integer 3, not the entry; entries are read from list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up only when no recycled view is supplied;
		// otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.market_activity_adapter, null);
			holder = new ViewHolder();
			holder.order_number_sales = (TextView) convertView
					.findViewById(R.id.order_number_sales);
			holder.statis_time = (TextView) convertView
					.findViewById(R.id.statis_time);
			holder.good_num_sales = (TextView) convertView
					.findViewById(R.id.good_num_sales);
			holder.sum_price = (TextView) convertView
					.findViewById(R.id.sum_price);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.order_number_sales.setText(list.get(position).getOrder_sn());
		holder.statis_time.setText(list.get(position).getAdd_time());
		holder.good_num_sales.setText(list.get(position).getOrder_num());
		holder.sum_price.setText(list.get(position).getAll_price());

		return convertView;
	}

	public class ViewHolder {
		private TextView order_number_sales, statis_time, good_num_sales,
				sum_price;
	}

}
