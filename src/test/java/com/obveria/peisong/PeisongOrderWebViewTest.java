/*
 * Exercises the order detail web screen: the page it loads, its title, the calls the page can make
 * through the JavaScript bridge, the back button, and how its WebViewClient handles link taps and
 * load errors. The bridge methods are reached by reflection on the object the WebView registered,
 * so the tests call them as the page script would.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveria.jishi.MyJiShiOrderActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongOrderWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PeisongOrderWebViewTest extends CourierTestBase {

	/**
	 * Starts the screen with the same url and new_title extras the list screens put in their
	 * intents.
	 */
	private ActivityController<PeisongOrderWebViewActivity> open(String url) {
		Intent i = new Intent().putExtra("url", url).putExtra("new_title", "订单详情");
		return Robolectric.buildActivity(PeisongOrderWebViewActivity.class, i).setup();
	}

	/**
	 * Invokes every declared method of the bridge registered as messon_finish whose name matches.
	 * setAccessible lets it reach non-public methods, a name with no match does nothing, and args
	 * must fit each match or invoke throws.
	 */
	private static void js(PeisongOrderWebViewActivity a, String name, Object... args) throws Exception {
		WebView web = a.findViewById(R.id.webview);
		Object bridge = shadowOf(web).getJavascriptInterface("messon_finish");
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	@Test
	public void loadsThePageWithItsTitleAndAnswersTheJavaScriptCalls() throws Exception {
		String url = rule.server().root() + "/page/service?id=1";
		ActivityController<PeisongOrderWebViewActivity> c = open(url);
		PeisongOrderWebViewActivity a = c.get();
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("订单详情", text(a, R.id.top_title));

		js(a, "map", "http://map.example/?id=1");
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(PeisongOrderWebViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("http://map.example/?id=1", map.getStringExtra("url"));
		assertEquals("商家地图", map.getStringExtra("new_title"));

		// status is static and outlives one activity, so it is reset first to prove that finish1
		// is what sets it to 1.
		MyJiShiOrderActivity.status = "0";
		js(a, "finish1");
		assertEquals("1", MyJiShiOrderActivity.status);
		assertEquals("处理完成", toast());
		assertTrue(a.isFinishing());
		c.destroy();

		PeisongOrderWebViewActivity b = open(url).get();
		js(b, "finish");
		assertEquals("抢单成功！", toast());
		assertTrue(b.isFinishing());

		PeisongOrderWebViewActivity d = open(url).get();
		d.findViewById(R.id.top_back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void aLinkOnTheLoadedPageOpensInItAndAPageThatFailsShowsTheErrorPageThePackageHolds() throws Exception {
		String url = rule.server().root() + "/page/service?id=1";
		ActivityController<PeisongOrderWebViewActivity> c = open(url);
		PeisongOrderWebViewActivity a = c.get();
		WebView web = a.findViewById(R.id.webview);
		// The first load is reported as finished before the link is tapped, as on a real page.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String link = rule.server().root() + "/page/none";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "404", link);
		String page = "file:///android_asset/android_app/error.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		try (InputStream in = a.getAssets().open(page.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("页面加载失败"));
		}
		c.destroy();
	}
}
