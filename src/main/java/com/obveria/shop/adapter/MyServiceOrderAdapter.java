/*
 * Adapts MyOrderEntity items into rows of new_service_list_xml. It prefixes the order number,
 * wraps the goods count as "共N件商品" and prefixes the total with "总额￥". Items live in ArrayAdapter's
 * own list, and rows are recycled through a ViewHolder tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.entity.MyOrderEntity;

import java.util.List;

public class MyServiceOrderAdapter extends ArrayAdapter<MyOrderEntity> {
	private Context context;

	public MyServiceOrderAdapter(Context context, List<MyOrderEntity> list) {
		// Passing 0 as the resource works here because getView inflates its own layout instead of
		// the one ArrayAdapter would use.
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyServiceOrderAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.new_service_list_xml, null);
			holder = new ViewHolder();
			holder.order_number_txtview = (TextView) convertView
					.findViewById(R.id.order_number_txtview);
			holder.order_status_txtview = (TextView) convertView
					.findViewById(R.id.order_status_txtview);
			holder.goods_num_txtview = (TextView) convertView
					.findViewById(R.id.goods_num_txtview);
			holder.order_money_txtview = (TextView) convertView
					.findViewById(R.id.order_money_txtview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves a recycled row showing its previous text.
		if (getItem(position) != null) {
			holder.order_number_txtview.setText("订单号："
					+ getItem(position).getOrder_sn());
			holder.order_status_txtview
					.setText(getItem(position).getOrder_status());
			holder.goods_num_txtview.setText("共"
					+ getItem(position).getGoods_num() + "件商品");
			holder.order_money_txtview.setText("总额￥"
					+ getItem(position).getAll_price());
		}
		return convertView;
	}

	/**
	 * Returns str.substring(s, e) plus "..." whenever str is at least e long, so ("abcdef", 0, 3)
	 * and ("abc", 0, 3) both give "abc..."; shorter strings come back unchanged.
	 */
	public String substr(String str, int s, int e) {
		if (str.length() >= e) {
			String subsrt = str.substring(s, e);
			if (str.length() >= e) {
				str = subsrt + "...";
			} else {
				str = subsrt;
			}
		}
		return str;
	}

	public class ViewHolder {
		private ImageView pic;
		private TextView order_number_txtview, order_status_txtview,
				goods_num_txtview, order_money_txtview;
	}

}
