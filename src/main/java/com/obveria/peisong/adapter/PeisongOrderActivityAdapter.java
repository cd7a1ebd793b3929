/*
 * Binds each PeisongOrderEntity to a row inflated from peisong_order_adapter, showing its time,
 * cate_name and address. It reads the list it was given directly, so the caller refreshes the rows
 * by changing that list and calling notifyDataSetChanged.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.entity.PeisongOrderEntity;

import java.util.List;

/**
 * Rows of the grab-order list: time, service type and address of each open order.
 */
public class PeisongOrderActivityAdapter extends BaseAdapter {
	private Context context;
	private List<PeisongOrderEntity> list;
	private LayoutInflater inf;

	public PeisongOrderActivityAdapter(Context context, List<PeisongOrderEntity> list) {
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
		// Returns the position itself, not the entity; a caller that wants the order must index
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout root's own layout parameters are not applied
			// and the ListView gives the row default ones.
			convertView = inf.inflate(R.layout.peisong_order_adapter, null);
			holder = new ViewHolder();
			holder.order_time_txtview = (TextView) convertView.findViewById(R.id.order_time_txtview);
			holder.machine_type_txtview = (TextView) convertView.findViewById(R.id.machine_type_txtview);
			holder.address_txtview = (TextView) convertView.findViewById(R.id.address_txtview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites all three fields, so a recycled row never shows a previous order's
		// text.
		holder.order_time_txtview.setText(list.get(position).getTime());
		holder.machine_type_txtview.setText(list.get(position).getCate_name());
		holder.address_txtview.setText(list.get(position).getAddress());
		return convertView;
	}

	public class ViewHolder {
		private TextView order_time_txtview;
		private TextView machine_type_txtview;
		private TextView address_txtview;
	}
}
