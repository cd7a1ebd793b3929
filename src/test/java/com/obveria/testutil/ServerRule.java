/*
 * A JUnit rule: before() runs ahead of each test and after() undoes both of its steps. waitUntil
 * is the polling loop the tests wait in.
 */
package com.obveria.testutil;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the backend stand-in on a free port and points the app's base-URL setting at it. */
public class ServerRule extends ExternalResource {
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer(0);
		server.start();
		System.setProperty("o2o.baseUrl", server.baseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("o2o.baseUrl");
	}

	public StubServer server() {
		return server;
	}

	public static void waitUntil(BooleanSupplier cond) {
		// Gives up after 10 seconds. Each round runs the main-looper tasks due within 10 ms and
		// sleeps 10 ms so server threads can answer.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition never held");
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
