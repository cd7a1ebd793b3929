/*
 * Binds a list of MyJishiListAntity orders to rows of the peisong_oeder layout. getView inflates a
 * row only when no recycled view is offered, keeps its four TextViews in a ViewHolder stored as
 * the view's tag, and fills time, category name, address and status name from the item at that
 * position. The list is kept by reference, not copied, so the rows show whatever the caller later
 * puts in it.
 */
package com.obveria.jishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jishi.entity.MyJishiListAntity;
import com.obveria.laobencookers_shop.R;

import java.util.List;

public class MyJiShiOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MyJishiListAntity> list;
    private LayoutInflater inf;

    public MyJiShiOrderAdapter(Context context, List<MyJishiListAntity> list) {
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
        // Returns the position boxed as an Integer rather than the order, so callers that need the
        // entity must read the list themselves.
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
            convertView = inf.inflate(R.layout.peisong_oeder, null);
            holder = new ViewHolder();
            holder.order_time_txtview = (TextView) convertView.findViewById(R.id.order_time_txtview);
            holder.machine_type_txtview = (TextView) convertView.findViewById(R.id.machine_type_txtview);
            holder.address_txtview = (TextView) convertView.findViewById(R.id.address_txtview);
            holder.order_status_txtview = (TextView) convertView.findViewById(R.id.order_status_txtview);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as its tag, so the findViewById lookups
            // are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.order_time_txtview.setText(list.get(position).getTime());
        holder.machine_type_txtview.setText(list.get(position).getCate_name());
        holder.address_txtview.setText(list.get(position).getAddress());
        // Visibility is set on every bind, so the status view shows whatever state the reused row
        // was in.
        holder.order_status_txtview.setVisibility(View.VISIBLE);

        holder.order_status_txtview.setText(list.get(position).getOrder_status_name());
        return convertView;
    }

    public class ViewHolder {
        private TextView order_time_txtview;
        private TextView machine_type_txtview;
        private TextView address_txtview;
        private TextView order_status_txtview;
    }
}
