// Stand-in for the outside menu library's ExpandView: one drop-down list of an ExpandTabView tab.
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list of choices, each shown by its toString(), under a tab with the given title and icon.
 */
public class ExpandView<T> extends ListView {
	private String title;
	private int icon;

	public ExpandView(Context context, String title, int icon) {
		super(context);
		this.title = title;
		this.icon = icon;
		setBackgroundColor(Color.WHITE);
	}

	public void setData(List<T> data) {
		setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, data));
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
