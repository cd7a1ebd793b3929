/*
 * Checks PeisongMainActivity's tab host. It loads video categories into the static
 * videoCateEntities and builds three tabs, and its three radio items switch among the order, video
 * and mine screens. A second test stops the server before start, to show the tabs are still built
 * when the category request fails.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.obveria.jishi.ShiPinActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.activity.PeisongMineActivity;
import com.obveria.peisong.activity.PeisongOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeisongMainTest extends CourierTestBase {

	@Test
	public void loadsTheCategoriesThenEachRadioButtonShowsItsTabAndOneBackOnlyWarns() {
		loggedIn();
		PeisongMainActivity a = Robolectric.buildActivity(PeisongMainActivity.class).setup().get();
		// The tab count is polled because the tabs may be added after setup() returns.
		waitFor(() -> a.getTabHost().getTabWidget().getTabCount() == 3);
		// videoCateEntities is static, so its contents can outlive this activity.
		assertEquals(2, PeisongMainActivity.videoCateEntities.size());
		assertEquals("家电维修", PeisongMainActivity.videoCateEntities.get(0).getRadio_cate());
		assertTrue(a.getCurrentActivity() instanceof PeisongOrderActivity);

		a.findViewById(R.id.peisong_delivery_item).performClick();
		assertTrue(a.getCurrentActivity() instanceof ShiPinActivity);
		LinearLayout tabs = a.getCurrentActivity().findViewById(R.id.title_container);
		// The video screen shows one title per loaded category, two here.
		assertEquals(2, tabs.getChildCount());

		a.findViewById(R.id.peisong_count_item).performClick();
		assertTrue(a.getCurrentActivity() instanceof PeisongMineActivity);
		a.findViewById(R.id.peisong_order_item).performClick();
		assertTrue(a.getCurrentActivity() instanceof PeisongOrderActivity);

		// One back press only shows the press-again toast and leaves the activity running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void offlineAtStartTheTabsStillWork() {
		loggedIn();
		// With the server stopped, the category request fails, and the three tabs must still
		// appear.
		rule.server().stop();
		PeisongMainActivity a = Robolectric.buildActivity(PeisongMainActivity.class).setup().get();
		waitFor(() -> a.getTabHost().getTabWidget().getTabCount() == 3);
		a.findViewById(R.id.peisong_count_item).performClick();
		assertTrue(a.getCurrentActivity() instanceof PeisongMineActivity);
	}
}
