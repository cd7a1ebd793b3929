/*
 * Runs the shop owner's centre screens against the test server: the centre's shop details, links,
 * phone call and logout, and the withdrawal form's input checks and balance update. It also covers
 * the paged withdrawal history, with a load that fails and is retried, and the feedback screen's
 * list, sending and entry pages. Each test starts logged in, and requests are checked through the
 * parameters the server fake records per action.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.laobencookers_shop.ChooseActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.activity.AdviceFeedbackActivity;
import com.obveria.shop.activity.BuletoothPrintActivity;
import com.obveria.shop.activity.ChangePassActivity;
import com.obveria.shop.activity.MineActivity;
import com.obveria.shop.activity.MyServiceOrderActivity;
import com.obveria.shop.activity.ServiseListActivity;
import com.obveria.shop.activity.ViewOrderActivity;
import com.obveria.shop.activity.WithDrawDeposit;
import com.obveria.shop.activity.Withdraw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopCentreTest extends ShopTestBase {

	@Before
	public void login() {
		loggedIn();
		// conn is static and would carry a Bluetooth connection over from another test; clearing
		// it is what makes the centre show the unconnected label.
		BuletoothPrintActivity.conn = null;
	}

	@Test
	public void centreShowsTheShopOpensEachLinkCallsAndLogsOut() {
		MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("shop01", text(a, R.id.markrt_center));
		assertEquals("13800000001", text(a, R.id.service_tel_text));
		assertEquals("蓝牙未连接", text(a, R.id.mine_center_textblue));
		waitFor(() -> "￥1280.50".equals(text(a, R.id.mini_center_activity_textView)));

		// links and screens are parallel arrays: clicking links[i] must start screens[i].
		int[] links = {R.id.relative_markrt_center, R.id.relative_service_center, R.id.withdraw_deposit_rela,
				R.id.change_pass_rela, R.id.advice_feedback_rela, R.id.buletooth};
		Class<?>[] screens = {ViewOrderActivity.class, MyServiceOrderActivity.class, Withdraw.class,
				ChangePassActivity.class, AdviceFeedbackActivity.class, BuletoothPrintActivity.class};
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.service_tel_rela).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		a.findViewById(R.id.log_out).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's positive button before checking that the login flag
		// and user id were cleared.
		ShadowLooper.idleMainLooper();
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
		assertEquals("", O2oApplication.getO2oApplicationSPF().readUserId());
		assertEquals(ChooseActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withdrawRefusesBadAmountsAndAGoodOneLowersTheBalance() {
		Withdraw a = Robolectric.buildActivity(Withdraw.class).setup().get();
		waitFor(() -> "1280.50".equals(text(a, R.id.apply_for_withraw_money)));
		EditText money = a.findViewById(R.id.withraw_money);
		// Each pair is an input and the toast it must give: empty, a leading dot, two dots, zero,
		// and one cent above the balance of 1280.50.
		String[][] refused = {{"", "输入的金额不能为空"}, {".5", "输入金额错误"}, {"1.2.3", "只能输入一个小数点"},
				{"0", "提取金额不能为0"}, {"1280.51", "请输入的金额少于可提现金额"}};
		for (String[] c : refused) {
			money.setText(c[0]);
			a.findViewById(R.id.apply_button).performClick();
			assertEquals(c[1], toast());
		}
		// No withdrawal request was ever recorded, so every refusal happened before reaching the
		// server.
		assertNull(rule.server().lastParams("site_money"));

		money.setText("80.5");
		a.findViewById(R.id.apply_button).performClick();
		waitFor(() -> "提现成功".equals(toast()));
		// 1280.50 minus 80.50 leaves 1200.00, and both the server record and the stored preference
		// carry it.
		assertEquals("1200.00", shop().getString("shop_money"));
		assertEquals("1200.00", O2oApplication.getO2oApplicationSPF().readshop_money());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withdrawalHistoryIsPagedAndAFailedLoadCanBePulledAgain() throws Exception {
		// Ten pending withdrawals for shop 1 with amounts 1.00 to 10.00; the newest, 10.00, is
		// expected in the top row.
		for (int i = 1; i <= 10; i++) {
			JSONObject w = new JSONObject();
			w.put("shop_id", "1");
			w.put("money", i + ".00");
			w.put("add_time", String.format("2026-12-%02d 10:00", i));
			w.put("status", "审核中");
			rule.server().store().getJSONArray("withdrawals").add(w);
		}
		// An unknown shop id makes the first load fail. Once the request is seen and the screen
		// settles, logging back in and refreshing with no delay must recover.
		O2oApplication.getO2oApplicationSPF().saveUserId("99");
		WithDrawDeposit a = Robolectric.buildActivity(WithDrawDeposit.class).setup().get();
		assertEquals("提现记录", text(a, R.id.top_title));
		PullToRefreshListView p = a.findViewById(R.id.order_list_listview_with_draw);
		waitFor(() -> rule.server().lastParams("site_money_list") != null);
		settle();
		loggedIn();
		p.doPullRefreshing(true, 0);
		waitFor(() -> rows(p) == 10);
		// 200 ms more of idle time must not load a second page by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(10, rows(p));
		assertEquals("￥10.00", text(row(p.getRefreshableView(), 0), R.id.price));
		// Pulls up again on each check until the eleventh row arrives, which is the one seeded
		// entry on page 2.
		waitFor(() -> {
			if (rows(p) == 11) {
				return true;
			}
			pullUp(p);
			return false;
		});
		assertEquals("2", rule.server().lastParams("site_money_list").get("page"));
		assertEquals("2026-11-28 15:00", text(row(p.getRefreshableView(), 10), R.id.time));
		assertEquals("已到账", text(row(p.getRefreshableView(), 10), R.id.state));
	}

	@Test
	public void feedbackRefusesEmptyTextSendsListsAndOpensAnEntry() {
		AdviceFeedbackActivity a = Robolectric.buildActivity(AdviceFeedbackActivity.class).setup().get();
		ListView list = a.findViewById(R.id.agree_listview);
		waitFor(() -> list.getCount() == 1);
		assertEquals("已收到，正在安排", text(row(list, 0), R.id.advice_feed_return));
		a.findViewById(R.id.agree_btn).performClick();
		assertEquals("请输入反馈内容", toast());

		EditText input = a.findViewById(R.id.agree_edittext);
		// The surrounding spaces must be trimmed before sending, and the new entry lands at row 0.
		input.setText("  打印纸不够用  ");
		a.findViewById(R.id.agree_btn).performClick();
		waitFor(() -> list.getCount() == 2);
		assertEquals("打印纸不够用", text(row(list, 0), R.id.advice_feed_des));
		assertEquals("1", rule.server().lastParams("feedback").get("u_id"));
		assertEquals("2", rule.server().lastParams("feedback").get("type_id"));
		assertEquals("", input.getText().toString());

		// The new entry pushed the seeded one to row 1, whose page has feedback id 1.
		list.performItemClick(row(list, 1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), open.getComponent().getClassName());
		PeisongOrderWebViewActivity page = Robolectric.buildActivity(PeisongOrderWebViewActivity.class, open).setup().get();
		assertEquals(rule.server().root() + "/page/feedback?id=1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("详情", text(page, R.id.top_title));
	}

	@Test
	public void serviceListOpens() {
		// Only checks that the screen does not finish itself on start.
		ServiseListActivity a = Robolectric.buildActivity(ServiseListActivity.class).setup().get();
		assertFalse(a.isFinishing());
	}
}
