/*
 * Wraps a ListView for the pull-to-refresh base and keeps a text footer that reports load
 * progress. The base asks isReadyForPullDown whether a pull may start, and onLoadStateChanged
 * syncs the footer with the scroll-load, loading and has-more flags. The list's own scroll
 * callback calls startLoading once the footer row comes into view, so the footer is both the
 * status line and the bottom marker.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的ListView；开启滚动加载后，列表滚动到底部停下时加载下一页
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private TextView footer;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Run again after super returns so the footer's visibility and text match the initial
		// flags as soon as the view exists.
		onLoadStateChanged();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// 12 dp in pixels, for example density 2.0 gives 24 px above and below the text.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		// Added with no data and not selectable, so it sits at the last position counted by
		// getCount and taps on it are not item clicks.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// Ready when the list has no children, or when position 0 is the first shown and its top
		// edge is not above the top padding; with padding 0 and a child top of -5 the list is
		// scrolled and the pull is refused.
		ListView listView = getRefreshableView();
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected void onLoadStateChanged() {
		// Returns with no effect whenever footer has not yet been assigned.
		if (footer == null) {
			return;
		}
		footer.setVisibility(isScrollLoadEnabled() ? View.VISIBLE : View.GONE);
		footer.setText(isPullLoading() ? "正在加载..." : hasMoreData() ? "上拉加载更多" : "没有更多数据了");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle and fling both pass, only a finger drag is excluded; with no headers and one
		// footer, a list with no data rows has count 1 and never loads.
		ListView list = getRefreshableView();
		// 有数据行、且最后一行（底部提示）已露出时加载
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& list.getLastVisiblePosition() >= list.getCount() - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
