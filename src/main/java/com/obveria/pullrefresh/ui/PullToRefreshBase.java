/*
 * A vertical LinearLayout places a header, collapsed to height 0, above the subclass's content
 * view, which takes all remaining space. A downward drag is intercepted only when the content
 * reports it is at its top; the header then grows by half the finger's travel, and lifting at full
 * header height starts a refresh. Load-more never starts during a refresh, and the host ends each
 * operation with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件的基类：头部在内容上方，从顶部下拉超过头部高度后松开即刷新；
 * 子类决定何时加载下一页（startLoading）
 * 
 * @param <T> 可刷新的内容视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 加载下一页 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与头部拉出高度之比 */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final LinearLayout header;
	private final TextView headerHint;
	private final TextView headerTime;
	/**
	 * 60dp in pixels, for example 180 px at density 3.0; pulling the header to this height arms
	 * the refresh.
	 */
	private final int headerHeight;
	/**
	 * The movement in pixels needed before a drag counts, so taps and small jitters still reach
	 * the content view.
	 */
	private final int touchSlop;
	/**
	 * Bound to the main looper, so the delayed refresh from doPullRefreshing always touches views
	 * on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean scrollLoadEnabled;
	/**
	 * True until the host reports the last page; every refresh sets it back to true.
	 */
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private boolean dragging;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		headerTime.setVisibility(GONE);
		header.addView(headerHint);
		header.addView(headerTime);
		// Height 0 hides the header without removing it; setHeaderHeight later changes only this
		// height.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// Called from the constructor, so a subclass's own fields are not yet initialized while
		// createRefreshableView runs.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 lets the content fill whatever space the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** 创建内容视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 加载状态改变（正在加载、加载结束、有无更多数据）时调用 */
	protected void onLoadStateChanged() {
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		onLoadStateChanged();
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		onLoadStateChanged();
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	public boolean isPullLoading() {
		return loading;
	}

	/** 头部显示的最后更新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText("最后更新：" + label);
		headerTime.setVisibility(VISIBLE);
	}

	/**
	 * delayMillis毫秒后开始一次下拉刷新
	 * 
	 * @param smoothScroll 兼容原有调用，头部直接展开
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// If a refresh is already running when the delay ends, startRefreshing returns at once, so
		// repeated calls start at most one refresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Guarded so a completion call made while no refresh is running leaves the header alone.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (loading) {
			loading = false;
			onLoadStateChanged();
		}
	}

	/** 开始加载下一页：须开启滚动加载、还有数据、且不在刷新或加载中 */
	protected void startLoading() {
		// loading is set before the listener runs, so a further scroll event during the callback
		// cannot start a second load.
		if (scrollLoadEnabled && hasMoreData && !loading && !refreshing && listener != null) {
			loading = true;
			onLoadStateChanged();
			listener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		// 重新从第一页加载，又可以继续加载下一页
		hasMoreData = true;
		onLoadStateChanged();
		headerHint.setText("正在刷新...");
		// The header opens at exactly its full height, however far it was pulled.
		setHeaderHeight(headerHeight);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, touches go straight to the content, so the open header cannot be
		// dragged.
		if (!pullRefreshEnabled || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here as well, because once interception starts, onTouchEvent receives the
			// moves but not this down event.
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move of more than touchSlop from the down point, with the content at
			// its top, starts a drag; an upward move never does.
			if (!dragging && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the content, so the following moves
		// arrive in onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnabled || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Reached when no child took the down event; returning true keeps the later moves
			// coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header height is half the finger's travel and never negative; for example, a 400
			// px pull gives 200 px, which passes a 180 px headerHeight and shows the release hint.
			int height = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
			headerHint.setText(height >= headerHeight ? "松开立即刷新" : "下拉可以刷新");
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Only a real lift at full height refreshes; a cancel always collapses the header.
			if (header.getLayoutParams().height >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return false;
		}
	}
}
