/*
 * Checks that the shop's main screen hosts its tabs as child activities, switching among orders,
 * statistics and the centre as each bar item is tapped. It also checks that a single back press
 * only warns with a toast instead of closing.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.obveria.laobencookers_shop.R;
import com.obveria.shop.activity.MarketActivity;
import com.obveria.shop.activity.MineActivity;
import com.obveria.shop.activity.ShopMainActivity;
import com.obveria.shop.activity.ShopOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopMainTest extends ShopTestBase {

	@Test
	public void theThreeTabsShowOrdersStatisticsAndCentreAndOneBackOnlyWarns() {
		loggedIn();
		ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		assertTrue(main.getCurrentActivity() instanceof ShopOrder);
		main.findViewById(R.id.market_item).performClick();
		assertTrue(main.getCurrentActivity() instanceof MarketActivity);
		main.findViewById(R.id.mine_item).performClick();
		Activity mine = main.getCurrentActivity();
		assertTrue(mine instanceof MineActivity);
		// The centre tab's activity is fully running inside the tab, since its view already shows
		// the logged-in shop name.
		assertEquals("shop01", text(mine, R.id.markrt_center));
		main.findViewById(R.id.home_item).performClick();
		assertTrue(main.getCurrentActivity() instanceof ShopOrder);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
	}
}
