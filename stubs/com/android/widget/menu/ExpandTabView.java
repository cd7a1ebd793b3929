// Stand-in for the outside menu library's ExpandTabView: a bar of tabs, each dropping down its ExpandView.
package com.android.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One tab per ExpandView. A tap on a tab opens its list below the bar (a second tap closes it);
 * picking a row reports onFatherSelect(tab, row), shows the row on the tab, closes the list and
 * calls onFinish.
 */
public class ExpandTabView extends LinearLayout {
	private TextView[] tabs = new TextView[0];
	private PopupWindow[] popups = new PopupWindow[0];
	private onSelectListerer listener;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setData(ExpandView<?>... views) {
		removeAllViews();
		tabs = new TextView[views.length];
		popups = new PopupWindow[views.length];
		for (int i = 0; i < views.length; i++) {
			final int index = i;
			tabs[i] = new TextView(getContext());
			tabs[i].setText(views[i].getTitle());
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, 20, 0, 20);
			tabs[i].setCompoundDrawablesWithIntrinsicBounds(views[i].getIcon(), 0, 0, 0);
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean open = popups[index].isShowing();
					onPressBack();
					if (!open) {
						popups[index].showAsDropDown(ExpandTabView.this);
					}
				}
			});
			addView(tabs[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			popups[i] = new PopupWindow(views[i], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			views[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tabs[index].setText(String.valueOf(parent.getItemAtPosition(position)));
					popups[index].dismiss();
					if (listener != null) {
						listener.onFatherSelect(index, position);
						listener.onFinish();
					}
				}
			});
		}
	}

	public void setOnSelectLis(onSelectListerer listener) {
		this.listener = listener;
	}

	/**
	 * Closes an open list; true when one was open, so a back press is used up.
	 */
	public boolean onPressBack() {
		for (PopupWindow popup : popups) {
			if (popup.isShowing()) {
				popup.dismiss();
				return true;
			}
		}
		return false;
	}

	public interface onSelectListerer {
		public void onSonSelect(int view, int fatherPos, int sonPos);

		public void onFatherSelect(int view, int fatherPos);

		public void onFinish();
	}
}
