/*
 * Helpers the shop tests build on. shop() reads the seeded shop live from the server, and
 * loggedIn() saves it into the app's preferences. The view helpers read text, started screens and
 * list rows. waitFor and settle let asynchronous replies and delayed main-looper work run.
 */
package com.obveria.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testutil.ServerRule;

import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the shop tests share: the stand-in server and the seeded shop logged in as ShopLoginActivity stores it. */
public abstract class ShopTestBase {
	@Rule
	public ServerRule rule = new ServerRule();

	protected JSONObject shop() {
		// Read again on each call, so it reflects what the app has changed on the server, such as
		// a new password.
		return rule.server().store().getJSONArray("shops").getJSONObject(0);
	}

	protected void loggedIn() {
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		spf.saveIsLogin(true);
		spf.saveUserId(shop().getString("shop_id"));
		spf.saveUserName(shop().getString("username"));
		spf.saveCenterTel(shop().getString("shop_tel"));
		spf.saveshop_money(shop().getString("shop_money"));
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** class name of the next activity started, left in place */
	protected static String started(Activity a) {
		// Peeks and leaves the intent queued, so a later getNextStartedActivity still finds it.
		// Gives null when nothing was started.
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** rows a pull-to-refresh list shows, its footer left out */
	protected static int rows(PullToRefreshListView p) {
		ListView l = p.getRefreshableView();
		// getCount includes the footer, so it is subtracted: with 2 data rows and a footer,
		// getCount is 3 and this returns 2.
		return l.getCount() - l.getFooterViewsCount();
	}

	/** the row view the list's adapter makes for a position */
	protected static View row(ListView l, int position) {
		// convertView is null, so each call makes a new view, not the one on screen.
		return l.getAdapter().getView(position, null, l);
	}

	protected static void clickRow(ListView l, int position) {
		l.performItemClick(row(l, position), position, position);
	}

	/** scrolls the list to its end and lets it settle, as a user does to load the next page */
	protected static void pullUp(PullToRefreshListView p) {
		ListView l = p.getRefreshableView();
		// Selects the last row, then measures and lays out at the current size so the selection
		// takes effect before the idle scroll state is reported.
		l.setSelection(rows(p) - 1);
		l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
		l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
		p.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** lets a reply still on its way land (a screen that asks twice at start) */
	protected static void settle() throws InterruptedException {
		// 30 rounds of idling plus a 10 ms sleep give replies about 300 ms of real time.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** waits for the stand-in's replies, letting the screens' delayed refreshes (doPullRefreshing) fall due */
	protected static void waitFor(BooleanSupplier cond) {
		ServerRule.waitUntil(() -> {
			// Each poll moves the main looper's clock 10 ms ahead so postDelayed work falls due,
			// besides the idling ServerRule.waitUntil does itself.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return cond.getAsBoolean();
		});
	}
}
