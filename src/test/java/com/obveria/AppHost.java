/*
 * Runs StartActivity under Robolectric as a JUnit test, with the backend address taken from the
 * o2o.baseUrl system property. It then advances the main looper by three seconds and prints which
 * screen was reached: the next started activity if there is one, otherwise the launcher itself.
 * main runs this one test through JUnitCore, prints any failure traces and exits with the result.
 */
package com.obveria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obveria.laobencookers_shop.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as its host does: the launcher activity under Robolectric, pointed at a running
 * backend stand-in by -Do2o.baseUrl; prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() {
		// Echoes the property so the output shows which backend was used; prints null when it is
		// unset.
		System.out.println("o2o.baseUrl=" + System.getProperty("o2o.baseUrl"));
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Moves the paused main looper's clock forward three seconds so work posted with a delay
		// up to then runs before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Null when nothing was started, in which case the launcher's own class name is printed.
		Intent next = shadowOf(start).getNextStartedActivity();
		System.out.println("reached: " + (next == null ? start.getClass().getName() : next.getComponent().getClassName()));
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit code 0 only when every test passed, 1 otherwise, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
