/*
 * Adapts PeisongPingjiaEntity reviews to item_appraise rows. The four TextViews and the RatingBar
 * are cached in a ViewHolder tag, so recycled rows skip the lookups. Each getView call fills the
 * nickname, text, date, type and star rating from the entity at that position.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.entity.PeisongPingjiaEntity;

import java.util.List;

public class PeisongPingjiaAdapter extends BaseAdapter {
	private Context context;
	private List<PeisongPingjiaEntity> list;
	private LayoutInflater inf;

	public PeisongPingjiaAdapter(Context context, List<PeisongPingjiaEntity> list) {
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
		// Inflation and view lookups happen only when no recycled row is supplied. Otherwise the
		// holder is read back from the tag set below.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_appraise, null);
			holder = new ViewHolder();
			holder.appraise_name = (TextView) convertView.findViewById(R.id.appraise_name);
			holder.appraise_content = (TextView) convertView.findViewById(R.id.appraise_content);
			holder.appraise_date = (TextView) convertView.findViewById(R.id.appraise_date);
			holder.appraise_type = (TextView) convertView.findViewById(R.id.appraise_type);
			holder.appraise_rating = (RatingBar) convertView.findViewById(R.id.appraise_rating);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each call, so a recycled row never keeps the previous
		// review's values.
		holder.appraise_name.setText(list.get(position).getUser_nickname());
		holder.appraise_content.setText(list.get(position).getRev_text());
		holder.appraise_date.setText(list.get(position).getAdd_time());
		holder.appraise_type.setText(list.get(position).getRev_type());
		// The score string is parsed with Float.parseFloat, so it must be numeric, such as "4.5".
		// A null or non-numeric score throws, and the row cannot be drawn.
		holder.appraise_rating.setRating(Float.parseFloat(list.get(position).getScore()));

		return convertView;
	}

	public class ViewHolder {
		private TextView appraise_name;
		private TextView appraise_content;
		private TextView appraise_date;
		private TextView appraise_type;
		private RatingBar appraise_rating;
	}
}
