/*
 * Drives the courier's order-grabbing list against the test server. It seeds extra open jobs and
 * pages through them, then lets the one-minute timer fire to check that it uploads the last known
 * location and reloads page one. It also opens a row's detail page and shows that, once the screen
 * is destroyed, the timer neither lists nor uploads again.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderActivity;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PeisongOrderTest extends CourierTestBase {

	@Test
	public void listsOpenOrdersPagesRefreshesEachMinuteWithTheLocationOpensAnOrderAndStopsWhenClosed() throws Exception {
		loggedIn();
		JSONArray jobs = rule.server().store().getJSONArray("service_orders");
		// Counts the seeded open jobs so the expected total holds whatever the fixture contains;
		// jobs in other states never show up in the list.
		int open = 0;
		for (int i = 0; i < jobs.size(); i++) {
			open += "open".equals(jobs.getJSONObject(i).getString("state")) ? 1 : 0;
		}
		for (int i = 0; i < 10; i++) {
			// Cloning the first stored job keeps every field a row needs, and ids 90 to 99 keep
			// the clones distinct. Ten of them push the open count past a ten-row first page as
			// long as one seeded job is open.
			JSONObject job = (JSONObject) jobs.getJSONObject(0).clone();
			job.put("id", "9" + i);
			job.put("state", "open");
			jobs.add(job);
		}
		final int total = open + 10;
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.5);
		here.setLongitude(121.25);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The refresh uploads this network fix, which is what makes the courier's lat and lng
		// become 31.5 and 121.25 below.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		ActivityController<PeisongOrderActivity> c = Robolectric.buildActivity(PeisongOrderActivity.class).setup();
		PeisongOrderActivity a = c.get();
		assertEquals("抢单", text(a, R.id.top_title));
		PullToRefreshListView list = a.findViewById(R.id.order_list_listview);
		later(150);
		waitFor(() -> rows(list) == 10);
		a.onPullUpToRefresh(list);
		waitFor(() -> rows(list) == total);
		assertEquals("2", rule.server().lastParams("jishi_order_list").get("page"));

		// Letting a full minute pass fires the periodic refresh, which goes back to page 1, so the
		// list drops to ten rows again.
		later(60 * 1000);
		later(150);
		waitFor(() -> "31.5".equals(courier().getString("lat")));
		assertEquals("121.25", courier().getString("lng"));
		waitFor(() -> rows(list) == 10);
		assertEquals("1", rule.server().lastParams("jishi_order_list").get("page"));

		list.getRefreshableView().performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("订单详情", next.getStringExtra("new_title"));
		assertEquals(true, next.getStringExtra("url").endsWith("&&dm_id=1"));

		// Snapshot of the last list request. After destroy, a newer fix with a different latitude
		// is installed, so any further listing would replace this map and any further upload would
		// change lat.
		Map<String, String> lastList = rule.server().lastParams("jishi_order_list");
		c.pause().stop().destroy();
		here.setLatitude(30.0);
		here.setTime(System.currentTimeMillis() + 1000);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		later(60 * 1000);
		// Real sleeps alongside small time steps give work still running on other threads the
		// chance to reach the server before the checks.
		for (int i = 0; i < 30; i++) {
			later(10);
			Thread.sleep(10);
		}
		assertSame(lastList, rule.server().lastParams("jishi_order_list"));
		assertEquals("31.5", courier().getString("lat"));
	}
}
