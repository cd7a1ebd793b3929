/*
 * Drives a PullToRefreshListView over forty rows with synthetic touch drags and counts how often
 * each refresh callback fires. A pull-down needs a long enough drag from the top and fires once
 * until completed, and a programmatic refresh fires after its delay. Scrolling to the end loads
 * once per completion until more data is switched off.
 */
package com.obveria.pullrefresh.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView view;
	private ListView list;
	/**
	 * Counts of the pull-down and pull-up callbacks received by the listener.
	 */
	private int downs, ups;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity, null);
		view.setPullRefreshEnabled(true);
		view.setScrollLoadEnabled(true);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				downs++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ups++;
			}
		});
		list = view.getRefreshableView();
		// Forty rows are more than the screen shows, so the end of the list is only reached by
		// scrolling.
		String[] rows = new String[40];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "第" + i + "行";
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(view);
		// Runs the pending layout so positions and visible rows are known before the first drag.
		ShadowLooper.idleMainLooper();
	}

	/** A finger moving from fromY to toY over the widget, slowly. */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Ten moves 100 ms apart each cover a tenth of the distance, so drag(20, 600) steps 58 px
		// at a time and releases at 1100 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pullDownFromTheTopRefreshesOnce() {
		drag(20, 120); // released before the header is fully out
		assertEquals(0, downs);
		drag(20, 600);
		assertEquals(1, downs);
		drag(20, 600); // still refreshing
		assertEquals(1, downs);
		view.onPullDownRefreshComplete();
		drag(20, 600);
		assertEquals(2, downs);
		view.onPullDownRefreshComplete();
		view.doPullRefreshing(true, 100); // as the screens start their first load
		// The refresh was posted with a 100 ms delay: at 99 ms nothing has fired, and one more
		// millisecond fires it.
		ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
		assertEquals(2, downs);
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(3, downs);
		assertEquals(0, ups);
	}

	@Test
	public void scrollingToTheEndLoadsUntilThereIsNoMoreData() {
		// Each upward drag of 300 px scrolls the list. The loop stops once the last row is
		// visible, and the check at its top shows no load was asked for before that.
		for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			assertEquals(0, ups); // scrolled, end not reached yet
			drag(400, 100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(1, ups);
		drag(400, 300); // still loading
		assertEquals(1, ups);
		view.onPullUpRefreshComplete();
		view.setHasMoreData(false);
		drag(400, 300);
		assertEquals(1, ups);
		assertEquals(0, downs);
	}
}
