/*
 * Drives the launch flow under Robolectric. The splash StartActivity hands over to ChooseActivity
 * after a delay, and ChooseActivity's two rows open the shop login or the courier login. When a
 * login flag is already stored, ChooseActivity goes straight to that role's main screen. The next
 * helper pops the next started intent, so each call sees only what started since the previous
 * call. The splash delay is a posted message rather than real time, so the tests advance it with
 * the main looper's idleFor.
 */
package com.obveria.laobencookers_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Returns null when nothing was started. Otherwise it consumes the intent, so asking twice in
	 * a row gives null the second time.
	 */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void splashOpensTheChoiceAfterThreeSeconds() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// At 2900 ms the clock is just short of three seconds, so nothing may have started yet.
		// The next 200 ms takes it to 3100 ms, which is past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, next(start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ChooseActivity.class.getName(), next(start));
		assertTrue(start.isFinishing());

		// A second splash is left with back after 1000 ms and then torn down. Even once the rest
		// of the delay has run out, it must not start the choice screen.
		ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(null, next(left.get()));
	}

	@Test
	public void choiceOpensEitherLogin() {
		Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		assertEquals("选择登录身份", ((TextView) choose.findViewById(R.id.top_title)).getText().toString());
		choose.findViewById(R.id.shop_relative).performClick();
		assertEquals(ShopLoginActivity.class.getName(), next(choose));
		choose.findViewById(R.id.peisong_relative).performClick();
		assertEquals(PeisongLoginActivity.class.getName(), next(choose));
	}

	@Test
	public void storedLoginsGoStraightToTheirMainScreen() {
		// The flags live in the application's preferences and last across builds within this test.
		// The shop flag is therefore cleared before the courier flag is set, so only one stored
		// login remains.
		O2oApplication.getO2oApplicationSPF().saveIsLogin(true);
		Activity shop = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		assertEquals(ShopMainActivity.class.getName(), next(shop));

		O2oApplication.getO2oApplicationSPF().saveIsLogin(false);
		O2oApplication.getO2oApplicationSPF().savePeisongLogin(true);
		Activity courier = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		assertEquals(PeisongMainActivity.class.getName(), next(courier));
		assertTrue(courier.isFinishing());
	}
}
