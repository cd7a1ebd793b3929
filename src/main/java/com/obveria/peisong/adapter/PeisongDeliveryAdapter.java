/*
 * Adapts a list of PeisongDeliveryEntity orders to item_center_order rows for a list view.
 * Inflated rows are reused through a ViewHolder stored as the view's tag. Each getView call takes
 * the entity at the position, maps its order_status to a bracketed label and colour, and copies
 * consignee, mobile, total, add time, price and address into the row.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.entity.PeisongDeliveryEntity;

import java.util.List;

public class PeisongDeliveryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the adapter sees the caller's list directly. getCount reads its size,
	 * so the list must not be null.
	 */
	private List<PeisongDeliveryEntity> list;
	private LayoutInflater inf;

	public PeisongDeliveryAdapter(Context context, List<PeisongDeliveryEntity> list) {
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
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its seven
		// TextViews are looked up once and cached in a new ViewHolder.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_center_order, null);
			holder = new ViewHolder();
			holder.center_order_name = (TextView) convertView.findViewById(R.id.center_order_name);
			holder.center_order_tel = (TextView) convertView.findViewById(R.id.center_order_tel);
			holder.center_order_num = (TextView) convertView.findViewById(R.id.center_order_num);
			holder.center_order_time = (TextView) convertView.findViewById(R.id.center_order_time);
			holder.center_order_pay = (TextView) convertView.findViewById(R.id.center_order_pay);
			holder.center_order_states = (TextView) convertView.findViewById(R.id.center_order_states);
			holder.center_order_address = (TextView) convertView.findViewById(R.id.center_order_address);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		String type = list.get(position).getOrder_status();
		
		// "12" or "1" shows [配送中] and "6" shows [已取消]. Every other value, including null, falls
		// through to [已完成] with R.color.unrefund. Calling equals on the constant keeps a null
		// status from throwing.
		if("12".equals(type) || "1".equals(type)){
			holder.center_order_states.setText("[配送中]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.alreadly_refund));
		}else if("6".equals(type)){
			holder.center_order_states.setText("[已取消]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.alreadly_refund));
		}
		else{
			holder.center_order_states.setText("[已完成]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.unrefund));

		}
		// Every field is set on each call, because a recycled row still holds the previous order's
		// text.
		holder.center_order_name.setText(list.get(position).getConsignee());
		holder.center_order_tel.setText(list.get(position).getMobile());
		holder.center_order_num.setText(list.get(position).getTotal());
		holder.center_order_time.setText(list.get(position).getAdd_time());
		holder.center_order_pay.setText(list.get(position).getAll_price());
		holder.center_order_address.setText(list.get(position).getAddress());

		return convertView;
	}

	public class ViewHolder {
		private TextView center_order_name;
		private TextView center_order_tel;
		private TextView center_order_num;
		private TextView center_order_time;
		private TextView center_order_pay;
		private TextView center_order_states;
		private TextView center_order_address;
	}
}
