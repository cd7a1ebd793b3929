/*
 * Pages through a video category until it reports no more data, checks that a second category
 * loads on its own page, then opens a video and confirms the player starts it. The store behind
 * rule.server() is changed under its monitor to make one load fail, and loading is triggered the
 * way a user would, by scrolling the list to its footer.
 */
package com.obveria.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.jishi.entity.VideoCateEntity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.CourierTestBase;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ShiPinTest extends CourierTestBase {

	/**
	 * Follows the first-child chain from the pager's child at index down to the
	 * PullToRefreshListView; every level above it must be a ViewGroup.
	 */
	private static PullToRefreshListView page(ShiPinActivity a, int index) {
		View v = ((ViewPager) a.findViewById(R.id.view_pager)).getChildAt(index);
		while (!(v instanceof PullToRefreshListView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (PullToRefreshListView) v;
	}

	/**
	 * Scrolls by one list height at most 20 times until the last position, the footer, is visible,
	 * then reports idle so the load check in onScrollStateChanged runs.
	 */
	private static void scrollToEnd(PullToRefreshListView v) {
		ListView list = v.getRefreshableView();
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		v.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pagesThroughACategoryToItsEndAndPlaysTheChosenVideo() {
		JSONArray cates = rule.server().store().getJSONArray("video_cates");
		// The static category list is filled from the store before the activity is built.
		PeisongMainActivity.videoCateEntities.clear();
		for (int i = 0; i < cates.size(); i++) {
			PeisongMainActivity.videoCateEntities.add(cates.getJSONObject(i).toJavaObject(VideoCateEntity.class));
		}
		JSONArray videos = rule.server().store().getJSONArray("videos");
		int inFirst = 0, inSecond = 0;
		for (int i = 0; i < videos.size(); i++) {
			inFirst += "1".equals(videos.getJSONObject(i).getString("cate_id")) ? 1 : 0;
			inSecond += "2".equals(videos.getJSONObject(i).getString("cate_id")) ? 1 : 0;
		}
		// Ten more videos go into category "1", so total is inFirst plus 10 and the first page
		// shows 10 rows.
		for (int i = 0; i < 10; i++) {
			JSONObject v = (JSONObject) videos.getJSONObject(0).clone();
			v.put("cate_id", "1");
			v.put("radio_name", "视频" + i);
			videos.add(v);
		}
		final int total = inFirst + 10, second = inSecond;

		ShiPinActivity a = Robolectric.buildActivity(ShiPinActivity.class).setup().get();
		later(150);
		PullToRefreshListView first = page(a, 0);
		waitFor(() -> rows(first) == 10);
		JSONObject store = rule.server().store();
		// With "videos" removed, the next load must fail with the server-data-error toast and
		// clear the loading flag.
		synchronized (store) {
			store.remove("videos");
		}
		scrollToEnd(first);
		waitFor(() -> "服务器返回数据错误".equals(toast()) && !first.isPullLoading());
		synchronized (store) {
			store.put("videos", videos);
		}
		// Restored, the retry must fill the list to total; one more scroll finds no more data
		// after requesting page "3".
		scrollToEnd(first);
		waitFor(() -> rows(first) == total);
		scrollToEnd(first);
		waitFor(() -> !first.hasMoreData());
		assertEquals("3", rule.server().lastParams("weixiu_radio_list").get("page"));
		assertEquals(total, rows(first));

		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
		later(150);
		// After the pager moves to index 1, that page must list category "2" videos; second must
		// be above zero.
		PullToRefreshListView other = page(a, 1);
		waitFor(() -> second > 0 && rows(other) == second);

		// Row 0 must open testVideoPlayer with a non-empty URL that the player sets on its
		// VideoView and starts.
		first.getRefreshableView().performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(testVideoPlayer.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("video_url");
		assertFalse(url.isEmpty());
		testVideoPlayer p = Robolectric.buildActivity(testVideoPlayer.class, play).setup().get();
		VideoView video = p.findViewById(R.id.video_view);
		assertEquals(url, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
