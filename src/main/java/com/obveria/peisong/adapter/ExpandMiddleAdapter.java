/*
 * Adapts a SortEntity list to a ListView, drawing each row as a bare TextView with the selector as
 * its background. Clicks are handled on each row rather than through the ListView, so the listener
 * set with setOnItemClickListener receives the row view and its position.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.peisong.entity.SortEntity;

import java.util.List;

/**
 * Rows of an ExpandViewMiddle page: each SortEntity's name on the given selector background; a tap
 * reports the row's position.
 */
public class ExpandMiddleAdapter extends BaseAdapter {
	private Context context;
	private List<SortEntity> list;
	private int selector;
	private OnItemClickListener mOnItemClickListener;

	public ExpandMiddleAdapter(Context context, List<SortEntity> list, int selector) {
		this.context = context;
		this.list = list;
		// A drawable resource id, applied once to each newly created row.
		this.selector = selector;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.name = new TextView(context);
			holder.name.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.name.setPadding(30, 30, 30, 30);
			holder.name.setBackgroundResource(selector);
			// The TextView is the whole row, so the holder stores only that view, and the tag
			// links the row back to its holder.
			convertView = holder.name;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getSortName());
		// A fresh listener is set on every bind, because a recycled row must report its current
		// position, not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time, so a listener set after the rows are drawn still takes
				// effect; with none set, taps do nothing.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public class ViewHolder {
		private TextView name;
	}
}
