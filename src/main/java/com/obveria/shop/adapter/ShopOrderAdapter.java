/*
 * Renders ShopOrderEntity items as rows of shop_order_adapter, each showing the order number,
 * goods count, total price and a status label. The label text and color are chosen from the
 * order's status code. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.List;

/**
 * 商户订单的适配器
 */
public class ShopOrderAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it directly on each call.
	 */
	private List<ShopOrderEntity> list;
	private LayoutInflater inf;
	private Context context;

	public ShopOrderAdapter(Context context, List<ShopOrderEntity> list) {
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
		// getItem(2) returns the Integer 2, not the order; getView reads the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflated with no parent, so layout parameters declared on the layout's root are not
		// applied.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.shop_order_adapter, null);
			holder = new ViewHolder();
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.shop_order_num = (TextView) convertView
					.findViewById(R.id.shop_order_num);
			holder.statis_date = (TextView) convertView
					.findViewById(R.id.statis_date);
			holder.all_order = (TextView) convertView
					.findViewById(R.id.all_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// order_status must not be null. It is compared as a string code: "0" untreated, "11"
		// picking, "12" delivering, "4" refund requested, "5" refunded, "6" cancelled. Codes "13",
		// "2" and "3" all show "已完成", with different colors. Any other code shows no label.
		String status = list.get(position).getOrder_status();
		// Matched with equals, so a code must be exact: "11" matches but " 11" falls to the last
		// branch.
		if (status.equals("0")) {
			holder.statis_date.setText("未处理");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.untreated));
		} else if (status.equals("11")) {
			holder.statis_date.setText("配货中");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.sending));
		} else if (status.equals("12")) {
			holder.statis_date.setText("配送中");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.complete_order));
		} else if (status.equals("13")) {
			holder.statis_date.setText("已完成");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.complete_order));
		} else if (status.equals("4")) {
			holder.statis_date.setText("申请退款");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.refunded));
		} else if (status.equals("5")) {
			holder.statis_date.setText("退款成功 ");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.refund_success));
		} else if (status.equals("6")) {
			holder.statis_date.setText("已取消 ");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.canceled));
		} else if (status.equals("2")) {
			holder.statis_date.setText("已完成 ");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.canceled));
		} else if (status.equals("3")) {
			holder.statis_date.setText("已完成");
			holder.statis_date.setTextColor(context.getResources().getColor(
					R.color.canceled));
		} else {
			// Only the text is cleared; the color stays as set for whatever code the recycled row
			// last showed, such as canceled after a "6" row.
			holder.statis_date.setText("");
		}
		// These three fields are set on every call, so recycled rows never keep a previous order's
		// values.
		holder.order_number.setText(list.get(position).getOrder_sn());
		holder.shop_order_num.setText(list.get(position).getGoods_num());
		holder.all_order.setText(list.get(position).getAll_price());
		return convertView;
	}

	public class ViewHolder {
		private TextView order_number, shop_order_num, statis_date, all_order;
	}

}
