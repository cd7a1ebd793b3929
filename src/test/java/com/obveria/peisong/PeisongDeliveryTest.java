/*
 * Drives PeisongDeliveryActivity's filter bar and pull-to-refresh list against the server's orders
 * with dm_id 1. mine counts those orders that match a predicate, which gives the row count each
 * reload should show. choose opens one tab's popup, picks a row, and returns the parameters of the
 * in_send request that follows. Each filter is therefore checked both in the list and in what was
 * sent.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongDeliveryActivity;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PeisongDeliveryTest extends CourierTestBase {

	private int mine(Predicate<JSONObject> p) {
		JSONArray orders = rule.server().store().getJSONArray("orders");
		int n = 0;
		for (int i = 0; i < orders.size(); i++) {
			// Counts only orders whose dm_id is 1, the courier this list is expected to show.
			n += "1".equals(orders.getJSONObject(i).getString("dm_id")) && p.test(orders.getJSONObject(i)) ? 1 : 0;
		}
		return n;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** opens filter tab `tab`, picks row `row`, and waits for the reload it sends */
	private Map<String, String> choose(ViewGroup bar, PullToRefreshListView list, int tab, int row, int expected) {
		bar.getChildAt(tab).performClick();
		assertTrue(popup().isShowing());
		((ListView) popup().getContentView()).performItemClick(null, row, row);
		assertFalse(popup().isShowing());
		later(150);
		// later(150) passes the 100 ms delay that doPullRefreshing posts. The wait then requires
		// the expected row count and no load still running.
		waitFor(() -> rows(list) == expected && !list.isPullLoading());
		return rule.server().lastParams("in_send");
	}

	@Test
	public void eachFilterTabSendsItsChoiceBackClosesTheMenuFirstAndARowOpens() {
		loggedIn();
		PeisongDeliveryActivity a = Robolectric.buildActivity(PeisongDeliveryActivity.class).setup().get();
		PullToRefreshListView list = a.findViewById(R.id.order_list_listview_delivery);
		ViewGroup bar = a.findViewById(R.id.order_expandtab_view_Delivery);
		int delivering = mine(o -> o.getString("order_status").equals("12"));
		later(150);
		// The default filter shows only orders with status 12 and sends is_pay 1.
		waitFor(() -> rows(list) == delivering && rule.server().lastParams("in_send") != null);
		assertEquals("1", rule.server().lastParams("in_send").get("is_pay"));
		// An unknown dm_id makes the server refuse the refresh with a toast. loggedIn then
		// restores the real id for the rest of the test.
		O2oApplication.getO2oApplicationSPF().savepeisongdm_id("99");
		list.doPullRefreshing(true, 0);
		waitFor(() -> "配送员不存在，请重新登录".equals(toast()));
		loggedIn();

		bar.getChildAt(0).performClick();
		assertTrue(popup().isShowing());
		// Back while the popup is open only closes the popup, and the activity keeps running.
		a.onBackPressed();
		assertFalse(popup().isShowing());
		assertFalse(a.isFinishing());

		// Row 2 of the first tab sends is_pay 2 and shows statuses 13, 2 and 3. Row 0 sends 0 and
		// shows every order, and the tab then shows that row's label.
		assertEquals("2", choose(bar, list, 0, 2, mine(o -> Arrays.asList("13", "2", "3").contains(o.getString("order_status")))).get("is_pay"));
		assertEquals("0", choose(bar, list, 0, 0, mine(o -> true)).get("is_pay"));
		assertEquals("全部", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals("num", choose(bar, list, 1, 2, mine(o -> true)).get("type"));
		assertEquals("price", choose(bar, list, 1, 3, mine(o -> true)).get("type"));
		// Row 2 of the third tab sends status 2 and per_page 1 and keeps only orders with pay_type
		// 0.
		Map<String, String> sent = choose(bar, list, 2, 2, mine(o -> "0".equals(o.getString("pay_type"))));
		assertEquals("2", sent.get("status"));
		assertEquals("1", sent.get("per_page"));

		// The first row opens the order web page. With no popup open, back then finishes the
		// activity.
		list.getRefreshableView().performItemClick(null, 0, 0);
		Intent row = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), row.getComponent().getClassName());
		assertTrue(row.getStringExtra("url").contains("/page/order?id="));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
