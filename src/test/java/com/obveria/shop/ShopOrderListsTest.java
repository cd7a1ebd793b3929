/*
 * Runs the shop's order screens against the test server: the new and handled order lists with
 * their status labels, paging and empty hint, and the all-orders view that recovers from an
 * unknown shop. It also covers the service orders by status and the statistics screen filtered by
 * a calendar range. Rows open detail pages whose intents and loaded urls are checked, and each
 * step waits on the parameters the server fake last recorded for an action.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.webkit.WebView;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.activity.MarketActivity;
import com.obveria.shop.activity.MyServiceOrderActivity;
import com.obveria.shop.activity.ShopOrder;
import com.obveria.shop.activity.ShopOrderWebViewActivity;
import com.obveria.shop.activity.ShopOrderWebViewActivitytwo;
import com.obveria.shop.activity.ViewOrderActivity;
import com.obveria.shop.entity.MarketActivityEntity;
import com.obveria.shop.entity.ShopOrderEntity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderListsTest extends ShopTestBase {

	@Before
	public void login() {
		loggedIn();
	}

	private String param(String action, String key) {
		// Returns null while the action has never been requested, so the waitFor conditions can
		// poll before the first request without a NullPointerException.
		return rule.server().lastParams(action) == null ? null : rule.server().lastParams(action).get(key);
	}

	@Test
	public void shopOrderShowsNewThenHandledOrdersPagesOpensOneAndHintsWhenEmpty() {
		ShopOrder a = Robolectric.buildActivity(ShopOrder.class).setup().get();
		PullToRefreshListView p = a.findViewById(R.id.order_list_listview);
		ListView list = p.getRefreshableView();
		waitFor(() -> rows(p) == 2);
		// show_type 0 asks for the two unhandled orders, and with rows present the empty hint
		// stays hidden.
		assertEquals("0", param("shop_order_list", "show_type"));
		assertEquals(View.GONE, a.findViewById(R.id.LinearLayout).getVisibility());
		View first = row(list, 0);
		assertEquals("20261210002", text(first, R.id.order_number));
		assertEquals("未处理", text(first, R.id.statis_date));
		assertEquals("18.00", text(first, R.id.all_order));

		((RadioGroup) a.findViewById(R.id.order_radio)).getChildAt(1).performClick();
		waitFor(() -> "1".equals(param("shop_order_list", "show_type")) && rows(p) == 10);
		// statuses 11, 12, 12, 13, 13, 2, 3, 4, 5, 6 from the newest down
		String[] labels = {"配货中", "配送中", "配送中", "已完成", "已完成", "已完成 ", "已完成", "申请退款", "退款成功 ", "已取消 "};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], text(row(list, i), R.id.statis_date));
		}
		pullUp(p);
		// The handled orders fit on one page, so page 2 brings nothing, turns off hasMoreData and
		// leaves ten rows.
		waitFor(() -> "2".equals(param("shop_order_list", "page")) && !p.hasMoreData());
		assertEquals(10, rows(p));

		clickRow(list, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopOrderWebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20261209003", ((ShopOrderEntity) open.getSerializableExtra("shop")).getOrder_sn());
		assertEquals("订单详情", open.getStringExtra("new_title"));

		// Clearing the store before building a fresh screen shows the empty hint once the first
		// load finds no orders.
		rule.server().store().getJSONArray("orders").clear();
		ShopOrder empty = Robolectric.buildActivity(ShopOrder.class).setup().get();
		PullToRefreshListView none = empty.findViewById(R.id.order_list_listview);
		waitFor(() -> !none.hasMoreData());
		assertEquals(0, rows(none));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.LinearLayout).getVisibility());
	}

	@Test
	public void viewOrderPagesAllTheShopsOrdersAndOpensARowsPage() {
		ViewOrderActivity a = Robolectric.buildActivity(ViewOrderActivity.class).setup().get();
		assertEquals("查看订单", text(a, R.id.top_title));
		PullToRefreshListView p = a.findViewById(R.id.order_list_listview_view_order);
		waitFor(() -> rows(p) == 10);
		// With an unknown shop id, the page 2 request is refused with a toast and the pull-up
		// state ends, so after logging back in the same page can be loaded.
		O2oApplication.getO2oApplicationSPF().saveUserId("99");
		pullUp(p);
		waitFor(() -> "商户不存在，请重新登录".equals(toast()) && !p.isPullLoading());
		loggedIn();
		pullUp(p);
		waitFor(() -> rows(p) == 12);
		assertEquals("2", param("my_shop_order", "page"));
		assertEquals("20261202012", text(row(p.getRefreshableView(), 11), R.id.order_number));

		clickRow(p.getRefreshableView(), 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(rule.server().root() + "/page/order?id=2", open.getStringExtra("url"));
		assertEquals("详情", open.getStringExtra("new_title"));
	}

	@Test
	public void serviceOrdersShowBothStatusesAndOpenARowsPage() {
		MyServiceOrderActivity a = Robolectric.buildActivity(MyServiceOrderActivity.class).setup().get();
		PullToRefreshListView p = a.findViewById(R.id.my_service_order_refresh_listview);
		waitFor(() -> rows(p) == 3);
		// Status 6 is what the first radio button sends; the second one sends 3.
		assertEquals("6", param("service_shop_order", "status"));
		pullUp(p);
		waitFor(() -> "2".equals(param("service_shop_order", "page")) && !p.hasMoreData());
		assertFalse(p.isPullLoading());
		RadioGroup radio = a.findViewById(R.id.order_radio);
		radio.getChildAt(1).performClick();
		// Also waiting until the first button is enabled again means the reload after switching
		// has fully ended before the row is read.
		waitFor(() -> "3".equals(param("service_shop_order", "status")) && rows(p) == 1 && radio.getChildAt(0).isEnabled());
		assertEquals("订单号：S20261204", text(row(p.getRefreshableView(), 0), R.id.order_number_txtview));

		clickRow(p.getRefreshableView(), 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("服务详情", open.getStringExtra("new_title"));
		ShopOrderWebViewActivity page = Robolectric.buildActivity(ShopOrderWebViewActivity.class, open).setup().get();
		assertEquals(rule.server().root() + "/page/service?id=4", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("服务详情", text(page, R.id.top_title));
		// A service detail page hides the top right button.
		assertEquals(View.GONE, page.findViewById(R.id.top_right_button).getVisibility());
	}

	/** picks days in the calendar dialog and confirms */
	private static void pickDays(MarketActivity a, GregorianCalendar... days) {
		// The calendar dialog is the latest one shown after tapping the top right image.
		a.findViewById(R.id.top_right_image).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		CalendarPickerView calendar = dialog.findViewById(R.id.calendar_view);
		for (GregorianCalendar day : days) {
			calendar.selectDate(day.getTime());
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void statisticsShowTotalsTakeACalendarRangeAndOpenARow() throws Exception {
		MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
		PullToRefreshListView p = a.findViewById(R.id.statis_list_listview);
		waitFor(() -> rows(p) == 9);
		settle();
		assertEquals("9", text(a, R.id.orders_total));
		// begin_time 0 is what the first load sends before any range is picked, and it lists all
		// nine orders.
		assertEquals("0", param("shop_order_all", "begin_time"));

		// GregorianCalendar counts months from 0, so month 11 is the twelfth month, which is why
		// the request shows month 12.
		pickDays(a, new GregorianCalendar(2026, 11, 10));
		// A single picked day becomes both begin_time and end_time.
		waitFor(() -> "2026-12-10".equals(param("shop_order_all", "begin_time")) && rows(p) == 2);
		assertEquals("2026-12-10", param("shop_order_all", "end_time"));

		pickDays(a, new GregorianCalendar(2026, 11, 8), new GregorianCalendar(2026, 11, 9));
		waitFor(() -> "2026-12-08".equals(param("shop_order_all", "begin_time")) && rows(p) == 4);
		assertEquals("2026-12-09", param("shop_order_all", "end_time"));
		assertEquals("时间区间:2026-12-08 到 2026-12-09", text(a, R.id.shop_coun_time));
		assertEquals("4", text(a, R.id.orders_total));
		// The totals and range text are recomputed for the two-day selection: four orders, with
		// online and offline amounts given separately.
		assertEquals("148.00", text(a, R.id.online_amount));
		assertEquals("16.00", text(a, R.id.offline_amount));
		assertEquals("20261209003", text(row(p.getRefreshableView(), 0), R.id.order_number_sales));

		clickRow(p.getRefreshableView(), 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		// The row passes its MarketActivityEntity.Son through the shop extra, and the detail
		// screen opened with that intent loads the order's page.
		assertEquals("20261209003", ((MarketActivityEntity.Son) open.getSerializableExtra("shop")).getOrder_sn());
		ShopOrderWebViewActivitytwo page = Robolectric.buildActivity(ShopOrderWebViewActivitytwo.class, open).setup().get();
		assertEquals(rule.server().root() + "/page/order?id=3", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertFalse(page.isFinishing());
	}
}
