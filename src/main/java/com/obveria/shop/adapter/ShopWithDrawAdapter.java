/*
 * Binds withdrawal records into rows of amount, time and status, reusing recycled rows through a
 * ViewHolder stored in each row's tag. It reads the list passed to its constructor directly, and
 * getItem and getItemId both return the position.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.entity.ShopWithDrawEntity;

import java.util.List;

/**
 * 提现记录的适配器
 */
public class ShopWithDrawAdapter extends BaseAdapter {
	private List<ShopWithDrawEntity> list;
	private LayoutInflater inf;
	private Context context;

	public ShopWithDrawAdapter(Context context, List<ShopWithDrawEntity> list) {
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
		if (convertView == null) {
			// Only new rows are inflated and searched for their views; recycled ones return the
			// holder from their tag.
			convertView = inf.inflate(R.layout.with_draw_adapter, null);
			holder = new ViewHolder();
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The amount string gets a full-width yuan sign in front, so "100" shows as "￥100"; status
		// is shown as received.
		holder.price.setText("￥" + list.get(position).getMoney());
		holder.time.setText(list.get(position).getAdd_time());
		holder.state.setText(list.get(position).getStatus());
		return convertView;
	}

	/**
	 * Holds one row's three text views.
	 */
	public class ViewHolder {
		private TextView price, time, state;
	}

}
