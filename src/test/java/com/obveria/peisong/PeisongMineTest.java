/*
 * Checks PeisongMineActivity's profile: the name, the service phone fetched from the server, the
 * completed count and the star image. Each row then opens its screen, the phone row dials, and log
 * out after confirmation clears the stored login and returns to ChooseActivity. Expected numbers
 * are derived from the server's store before the activity is built, so the screen must show what
 * the store holds at that moment.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.obveria.jishi.JiShiInfoActivity;
import com.obveria.jishi.MyJiShiOrderActivity;
import com.obveria.laobencookers_shop.ChooseActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongChangePassActivity;
import com.obveria.peisong.activity.PeisongMineActivity;
import com.obveria.peisong.application.O2oApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PeisongMineTest extends CourierTestBase {

	@Test
	public void showsStarsCountAndPhoneThenEachLinkDialsAndLogsOut() {
		loggedIn();
		JSONArray ratings = rule.server().store().getJSONArray("ratings");
		int done = 0;
		for (int i = 0; i < ratings.size(); i++) {
			// Every rating is set to 3, so the courier's score is 3 however the ratings are
			// combined, and the pingjia_3 star is expected.
			ratings.getJSONObject(i).put("score", "3");
		}
		JSONArray jobs = rule.server().store().getJSONArray("service_orders");
		for (int i = 0; i < jobs.size(); i++) {
			// done adds courier 1's service orders in state done to courier 1's delivery orders
			// with status 13, 2 or 3. For example, 2 such jobs and 3 such orders give a count of
			// 5.
			done += "1".equals(jobs.getJSONObject(i).getString("dm_id")) && "done".equals(jobs.getJSONObject(i).getString("state")) ? 1 : 0;
		}
		JSONArray orders = rule.server().store().getJSONArray("orders");
		for (int i = 0; i < orders.size(); i++) {
			boolean mine = "1".equals(orders.getJSONObject(i).getString("dm_id"));
			done += mine && Arrays.asList("13", "2", "3").contains(orders.getJSONObject(i).getString("order_status")) ? 1 : 0;
		}

		PeisongMineActivity a = Robolectric.buildActivity(PeisongMineActivity.class).setup().get();
		assertEquals("张师傅", text(a, R.id.center_name));
		// The phone number arrives through a request, so the test waits for it before reading the
		// other figures.
		waitFor(() -> "400-800-1234".equals(text(a, R.id.user_tel_textview)));
		assertEquals("完成" + done + "单", text(a, R.id.peisong_ordernum));
		ImageView star = a.findViewById(R.id.peisong_star);
		// getCreatedFromResId shows which drawable resource the image view was given.
		assertEquals(R.drawable.pingjia_3, shadowOf(star.getDrawable()).getCreatedFromResId());

		int[] links = {R.id.user_info_background_layout, R.id.my_order_linlayout, R.id.peisong_password_rel};
		Class<?>[] screens = {JiShiInfoActivity.class, MyJiShiOrderActivity.class, PeisongChangePassActivity.class};
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			// Each click is checked by consuming the next started intent, so each link must start
			// its own screen and in this order.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.kefu_tel_linlayout).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the phone number fetched earlier as a tel: URI.
		assertEquals("tel:400-800-1234", dial.getDataString());

		a.findViewById(R.id.log_out_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// later(10) lets work posted by the confirm button run before the logout checks.
		later(10);
		assertFalse(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
		assertEquals(ChooseActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}
}
