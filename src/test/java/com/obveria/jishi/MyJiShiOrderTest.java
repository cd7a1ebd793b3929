/*
 * Exercises MyJiShiOrderActivity against the store behind rule.server(): paging in the in-progress
 * tab, the missing-courier reply, switching to the done tab and opening a row. The second test
 * checks that a slow reply for the tab just left does not fill the tab just chosen. The static
 * status is reset to "0" before each build, and the stored courier id is switched to "99" and back
 * through loggedIn to provoke the error reply.
 */
package com.obveria.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.CourierTestBase;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyJiShiOrderTest extends CourierTestBase {

	/**
	 * Counts jobs with dm_id "1" in the given state; after the eleven jobs added below, "doing" is
	 * at least 10 and "done" at least 1.
	 */
	private int count(JSONArray jobs, String state) {
		int n = 0;
		for (int i = 0; i < jobs.size(); i++) {
			n += "1".equals(jobs.getJSONObject(i).getString("dm_id")) && state.equals(jobs.getJSONObject(i).getString("state")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void showsInProgressPagedThenDoneAndOpensARow() {
		loggedIn();
		MyJiShiOrderActivity.status = "0";
		JSONArray jobs = rule.server().store().getJSONArray("service_orders");
		// Adds jobs 90 to 99 as doing and job 910 as done, all for courier "1", so the doing list
		// runs past one page of 10.
		for (int i = 0; i < 11; i++) {
			JSONObject job = (JSONObject) jobs.getJSONObject(0).clone();
			job.put("id", "9" + i);
			job.put("dm_id", "1");
			job.put("state", i < 10 ? "doing" : "done");
			jobs.add(job);
		}
		final int doing = count(jobs, "doing"), done = count(jobs, "done");

		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		// An unknown courier id makes the first load answer with the re-login toast.
		spf.savepeisongdm_id("99");
		MyJiShiOrderActivity a = Robolectric.buildActivity(MyJiShiOrderActivity.class).setup().get();
		assertEquals("我的订单", text(a, R.id.top_title));
		PullToRefreshListView list = a.findViewById(R.id.order_list_listview);
		later(150);
		waitFor(() -> "配送员不存在，请重新登录".equals(toast()));
		loggedIn();
		a.findViewById(R.id.jinxingzhong_linlayout).performClick();
		later(150);
		// Once logged in again, the first page of the in-progress tab holds 10 rows.
		waitFor(() -> rows(list) == 10);
		assertEquals("0", rule.server().lastParams("weixiu_order_alllist").get("status"));
		spf.savepeisongdm_id("99");
		ShadowToast.reset();
		// A page-two request made under the bad id must also fail with the toast; the retry after
		// loggedIn must bring the list to the full doing count with page "2".
		a.onPullUpToRefresh(list);
		waitFor(() -> "配送员不存在，请重新登录".equals(toast()));
		loggedIn();
		a.onPullUpToRefresh(list);
		waitFor(() -> rows(list) == doing);
		assertEquals("2", rule.server().lastParams("weixiu_order_alllist").get("page"));

		a.findViewById(R.id.yiwancheng_linlayout).performClick();
		later(150);
		// The done tab must request status "1" and list exactly the done count.
		waitFor(() -> "1".equals(rule.server().lastParams("weixiu_order_alllist").get("status")) && rows(list) == done);
		View first = list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView());
		assertEquals("已完成", ((TextView) first.findViewById(R.id.order_status_txtview)).getText().toString());

		// Clicking row 0 opens PeisongOrderWebViewActivity with the detail title and a service
		// page URL.
		list.getRefreshableView().performItemClick(null, 0, 0);
		Intent row = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("订单详情", row.getStringExtra("new_title"));
		assertTrue(row.getStringExtra("url").contains("/page/service?id="));
	}

	@Test
	public void aLateReplyForTheTabLeftIsNotListedUnderTheNewOne() {
		loggedIn();
		MyJiShiOrderActivity.status = "0";
		MyJiShiOrderActivity a = Robolectric.buildActivity(MyJiShiOrderActivity.class).setup().get();
		PullToRefreshListView list = a.findViewById(R.id.order_list_listview);
		later(150);
		waitFor(() -> rows(list) == 1);
		JSONObject store = rule.server().store();
		// Both tab clicks happen while this thread holds the store's monitor, so if the server
		// reads the store under the same monitor, neither reply can arrive before the second
		// click.
		synchronized (store) {
			a.findViewById(R.id.jinxingzhong_linlayout).performClick();
			later(150);
			a.findViewById(R.id.yiwancheng_linlayout).performClick();
			later(150);
		}
		// The list must end with the done tab's one row, marked as done, and not with the
		// in-progress reply.
		waitFor(() -> "1".equals(rule.server().lastParams("weixiu_order_alllist").get("status")) && rows(list) == 1
				&& "已完成".equals(((TextView) list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView())
						.findViewById(R.id.order_status_txtview)).getText().toString()));
	}
}
