/*
 * Checks that ExitUtil.exit, called from a ChooseActivity, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and that MainActivity finishes itself only when it is launched by that
 * intent.
 */
package com.obveria.laobencookers_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitUtilTest {

	@Test
	public void exitOpensMainActivityWhichFinishes() {
		Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		new ExitUtil(choose).exit();
		// getNextStartedActivity removes the recorded intent from the queue, so it is read once
		// here and reused below to launch MainActivity.
		Intent intent = shadowOf(choose).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Building MainActivity from the captured intent hands it whatever exit put on that
		// intent, so MainActivity sees it in onCreate.
		assertTrue(Robolectric.buildActivity(MainActivity.class, intent).setup().get().isFinishing());
		// started without the flag it stays
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}
}
