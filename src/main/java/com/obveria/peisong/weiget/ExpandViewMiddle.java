/*
 * A page that lists SortEntity rows in a ListView and reports the tapped row's sort id and name to
 * an OnSelectListener. setList stores the rows and runs init, which inflates the layout only on
 * the first call. Every call builds a fresh ExpandMiddleAdapter over the stored list.
 */
package com.obveria.peisong.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.adapter.ExpandMiddleAdapter;
import com.obveria.peisong.entity.SortEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpandViewMiddle extends RelativeLayout {
	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private ExpandMiddleAdapter adapter;
	/**
	 * Starts empty, and setList replaces it with the caller's list.
	 */
	private List<SortEntity> onlyList = new ArrayList<SortEntity>();
	private Context context;

	public ExpandViewMiddle(Context context) {
		super(context);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Nothing is inflated until this is called, so the page stays empty before setList. A later
	 * call puts the new rows in the same list.
	 */
	public void setList(List<SortEntity> onlyList) {
		this.onlyList = onlyList;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mListView is still null only before the first init, so the layout is added once and
		// later calls reuse it.
		if (mListView == null) {
			inflater.inflate(R.layout.widget_expand_pop_only, this, true);
		}
		setBackgroundColor(getResources().getColor(
				R.color.popup_main_background));

		mListView = (ListView) findViewById(R.id.listView);
		// A new adapter replaces the old one on every setList, so rows always reflect the latest
		// list.
		adapter = new ExpandMiddleAdapter(context, onlyList,
				R.drawable.choose_eara_item_selector);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ExpandMiddleAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Without a listener, taps are ignored. The position indexes the same list the
				// adapter was built from.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(onlyList.get(position)
							.getSortId(), onlyList.get(position).getSortName());
				}
			}
		});
	}

	public interface OnSelectListener {

		public void getValue(String id, String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

}
