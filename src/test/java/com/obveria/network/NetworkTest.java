/*
 * Checks AppAction's requests end to end against the server that ServerRule starts for each test.
 * A Recorder handler logs each callback as a string in the order it arrives. Replies arrive
 * asynchronously, so await polls until enough events are logged before anything is asserted. The
 * cases cover the three shapes the reply obj takes (an object, a list and a plain string), a
 * failure code carrying the server's message, a closed port, and an action missing from the
 * server's table.
 */
package com.obveria.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.shop.entity.ShopLoginEntity;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	@Rule
	public ServerRule rule = new ServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/** records the callbacks in the order they come */
	private static class Recorder extends HttpResponseHandler {
		final List<String> events = new ArrayList<String>();
		/**
		 * Holds the last successful reply and stays null if only failures arrived.
		 */
		BaseJsonEntity reply;

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			reply = baseJson;
			events.add("success");
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			events.add("fail:" + e);
		}

		@Override
		public void onResponesefinish() {
			events.add("finish");
		}
	}

	/**
	 * Blocks until at least count events are recorded. Because it checks only the count, the
	 * assertions compare the whole list to catch extra or misordered callbacks.
	 */
	private static Recorder await(Recorder rec, int count) {
		ServerRule.waitUntil(() -> rec.events.size() >= count);
		return rec;
	}

	@Test
	public void objArrivesAsObjectListOrPlainString() {
		Recorder login = new Recorder();
		AppAction.getInstance().postLogin(context, "shop01", "123456", login);
		// A success is followed by finish, so two events mean the request is complete.
		await(login, 2);
		assertEquals(Arrays.asList("success", "finish"), login.events);
		assertEquals("老街小馆", FastJsonUtils.parseObject(login.reply.getObj(), ShopLoginEntity.class).getShop_name());
		// lastParams reads what the server received, which shows the password went out exactly as
		// given.
		assertEquals("123456", rule.server().lastParams("shop_login").get("password"));

		Recorder orders = new Recorder();
		AppAction.getInstance().shopOrderList(context, "1", "1", "0", orders);
		List<ShopOrderEntity> list = FastJsonUtils.getObjectsList(await(orders, 2).reply.getObj(), ShopOrderEntity.class);
		assertEquals(2, list.size());
		assertEquals("0", list.get(0).getOrder_status());
		assertTrue(list.get(0).getSon().size() > 0);
		Recorder past = new Recorder();
		// Page 2 of the same list comes back empty, and getObjectsList turns it into an empty
		// list.
		AppAction.getInstance().shopOrderList(context, "2", "1", "0", past);
		assertTrue(FastJsonUtils.getObjectsList(await(past, 2).reply.getObj(), ShopOrderEntity.class).isEmpty());

		Recorder edit = new Recorder();
		AppAction.getInstance().postshopEditPass(context, "shop01", "123456", "123456", edit);
		assertEquals("密码修改成功", await(edit, 2).reply.getObj());
	}

	@Test
	public void failureCodeGivesTheServersMessageThenFinish() {
		Recorder rec = new Recorder();
		AppAction.getInstance().postSiteMoney(context, "1", "1", "99999", rec);
		// A refused withdrawal calls fail with the server's message and then finish, never
		// success. The shop balance in the store stays unchanged.
		assertEquals(Arrays.asList("fail:提现金额不能超过余额", "finish"), await(rec, 2).events);
		assertEquals("1280.50", rule.server().store().getJSONArray("shops").getJSONObject(0).getString("shop_money"));
	}

	@Test
	public void unreachableServerFails() throws Exception {
		int port;
		// Binding to port 0 gets a free port. Closing the socket leaves nothing listening on it,
		// so the request below is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The test relies on this property steering AppAction to that port. A refused connection
		// yields a single fail event with no finish.
		System.setProperty("o2o.baseUrl", "http://127.0.0.1:" + port + "/action/ac_base/index");
		Recorder rec = new Recorder();
		AppAction.getInstance().postLogin(context, "shop01", "123456", rec);
		assertEquals(Arrays.asList("fail:网络连接失败，请检查网络"), await(rec, 1).events);
	}

	@Test
	public void actionMissingFromTheTableFails() {
		// Once the action is removed from the server's table, the server reports the action as
		// unknown. Only fail arrives, and lastParams stays null because no parameters were
		// recorded for that action.
		rule.server().store().getJSONArray("actions").remove("kefu_tel");
		Recorder rec = new Recorder();
		AppAction.getInstance().getKefuTel(context, rec);
		assertEquals(Arrays.asList("fail:接口不存在：kefu_tel"), await(rec, 1).events);
		assertEquals(null, rule.server().lastParams("kefu_tel"));
	}
}
