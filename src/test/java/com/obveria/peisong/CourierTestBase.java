/*
 * Shared base for the courier screen tests. It owns the per-test ServerRule and provides helpers
 * that seed a login, read views and advance the main looper's clock. loggedIn copies the first
 * stored courier into the preferences the courier screens read, so it must run before an activity
 * is built. The server's store is live JSON: tests can read it or edit it, and later requests
 * reflect the change.
 */
package com.obveria.peisong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testutil.ServerRule;

import org.junit.Rule;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the courier tests share: the stand-in server and its first courier logged in as PeisongLoginActivity stores it. */
public abstract class CourierTestBase {
	@Rule
	public ServerRule rule = new ServerRule();

	protected JSONObject courier() {
		// Reads from the live store, so a password changed through the app shows up here.
		return rule.server().store().getJSONArray("couriers").getJSONObject(0);
	}

	protected void loggedIn() {
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		spf.savepeisongdm_id(courier().getString("dm_id"));
		spf.savePeisongName(courier().getString("dm_name"));
		spf.savePeisongUserName(courier().getString("user_name"));
		spf.savePeisongTel(courier().getString("dm_tel"));
		spf.savePeisongLogin(true);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** class name of the next activity started, left in place */
	protected static String started(Activity a) {
		// Peeking leaves the intent queued, so repeated calls inside waitFor keep seeing it.
		// getNextStartedActivity would remove it instead.
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	protected static void waitFor(BooleanSupplier cond) {
		// Polls cond until it holds, for checks that depend on asynchronous replies.
		ServerRule.waitUntil(cond);
	}

	/** lets the main looper's clock run on, so delayed posts (doPullRefreshing's 100 ms) fire */
	protected static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** rows (not the footer) a pull-to-refresh list shows */
	protected static int rows(PullToRefreshListView v) {
		ListView list = v.getRefreshableView();
		// Footer views count toward getCount. For example, 3 rows plus a loading footer give 4
		// minus 1, which is 3.
		return list.getCount() - list.getFooterViewsCount();
	}
}
