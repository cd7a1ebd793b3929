/*
 * Tests the Bluetooth printer screen and receipt printing on Robolectric's shadow Bluetooth
 * adapter, sending the system broadcasts for discovery and pairing itself. The static
 * BuletoothPrintActivity.conn holds the printer connection that other screens read, so it is
 * cleared before and after each test. The first test walks through switching Bluetooth on,
 * finding, pairing and connecting, then a failed reconnect and the receiver cleanup. The second
 * test connects a printer, opens an order page and captures the bytes its print button writes to
 * the socket.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obveria.laobencookers_shop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.activity.BuletoothPrintActivity;
import com.obveria.shop.activity.MineActivity;
import com.obveria.shop.activity.ShopOrder;
import com.obveria.shop.activity.ShopOrderWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ShopPrinterTest extends ShopTestBase {
	private BluetoothAdapter adapter;

	@Before
	public void bluetooth() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		BuletoothPrintActivity.conn = null;
	}

	@After
	public void disconnect() {
		BuletoothPrintActivity.conn = null;
	}

	/** a printer the scan finds, as the system broadcasts it */
	private BluetoothDevice found(Activity screen, String address) {
		BluetoothDevice printer = adapter.getRemoteDevice(address);
		shadowOf(printer).setName("热敏打印机");
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		shadowOf(Looper.getMainLooper()).idle();
		return printer;
	}

	@Test
	public void switchingOnListsFoundPrintersPairsAndConnects() throws Exception {
		shadowOf(adapter).setEnabled(false);
		ActivityController<BuletoothPrintActivity> screen = Robolectric.buildActivity(BuletoothPrintActivity.class).setup();
		BuletoothPrintActivity a = screen.get();
		assertEquals(View.GONE, a.findViewById(R.id.buletooth_text2).getVisibility());
		a.findViewById(R.id.buletooth_toggle).performClick();
		Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(adapter).setEnabled(true);
		// The adapter is switched on before the OK result is delivered, as the system would have
		// done, so the screen can start discovery.
		shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
		assertTrue(adapter.isDiscovering());

		BluetoothDevice printer = found(a, "00:11:22:33:44:55");
		ListView list = a.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		View row = row(list, 0);
		assertEquals("热敏打印机", text(row, R.id.item_buletooth_text1));
		// Clicking a printer that is not bonded yet only starts pairing, so the row must not read
		// as paired (已配对).
		list.performItemClick(row, 0, 0);
		assertNotEquals("已配对", text(row, R.id.item_buletooth_text2));
		// pairing finishes later, as the system tells
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		shadowOf(Looper.getMainLooper()).idle();
		// The shown row is read again after the broadcast, since the list may have rebuilt its
		// rows.
		row = list.getChildAt(0);
		assertEquals("已配对", text(row, R.id.item_buletooth_text2));
		// A click on the now bonded printer connects, marks the row connected (已连接) and fills the
		// static conn.
		list.performItemClick(row, 0, 0);
		assertEquals("已连接", text(row, R.id.item_buletooth_text2));
		assertNotNull(BuletoothPrintActivity.conn);

		loggedIn();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("蓝牙已连接", text(mine, R.id.mine_center_textblue));

		// the printer is switched off: connecting again fails, and the screens say so
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		socket.close();
		shadowOf(socket).setConnectException(new IOException("printer off"));
		list.performItemClick(row, 0, 0);
		assertEquals("未连接", text(row, R.id.item_buletooth_text2));
		assertNull(BuletoothPrintActivity.conn);
		mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("蓝牙未连接", text(mine, R.id.mine_center_textblue));

		// Destroying the screen must unregister exactly one receiver, so the count taken before is
		// expected to drop by one.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		screen.pause().stop().destroy();
		assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void theOrderPagePrintsTheReceiptOnTheConnectedPrinter() throws Exception {
		shadowOf(adapter).setEnabled(true);
		BuletoothPrintActivity setup = Robolectric.buildActivity(BuletoothPrintActivity.class).setup().get();
		BluetoothDevice printer = found(setup, "00:11:22:33:44:66");
		// Bonded before the click, so the single click connects at once instead of starting
		// pairing.
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		ListView devices = setup.findViewById(R.id.listView);
		devices.performItemClick(row(devices, 0), 0, 0);

		loggedIn();
		ShopOrder orders = Robolectric.buildActivity(ShopOrder.class).setup().get();
		PullToRefreshListView p = orders.findViewById(R.id.order_list_listview);
		waitFor(() -> rows(p) == 2);
		clickRow(p.getRefreshableView(), 1);
		ShopOrderWebViewActivity page = Robolectric
				.buildActivity(ShopOrderWebViewActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals(rule.server().root() + "/page/order?id=1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("订单详情", text(page, R.id.top_title));

		// the printer end of the link, drained while the receipt is written
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// The sink yields the bytes the app writes to the socket, and its reads block until bytes
		// arrive, hence the separate thread.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				for (int c; (c = sink.read()) != -1;) {
					// printed is shared with receipt() on the test thread, so both lock it.
					synchronized (printed) {
						printed.write(c);
					}
				}
			} catch (IOException e) {
				// the test is over
			}
		});
		// Daemon, because the sink may never report its end and the thread must not keep the JVM
		// alive.
		reader.setDaemon(true);
		reader.start();
		page.findViewById(R.id.top_right_button).performClick();
		// Waits until 13800000001 is followed by five line feeds, taken as the receipt's last
		// bytes, so every check below sees the whole receipt.
		waitFor(() -> receipt(printed).contains("13800000001\n\n\n\n\n"));
		String receipt = receipt(printed);
		assertTrue(receipt, receipt.contains("订单编号:20261210001\n"));
		assertTrue(receipt, receipt.contains("[在线支付]"));
		// (?s) lets the dot span lines, and " +" accepts any padding between the name, quantity
		// and price columns.
		assertTrue(receipt, receipt.matches("(?s).*扬州炒饭 +2 +18\\.00\n.*酸梅汤 +3 +6\\.00\n.*"));
		// The total is 2 × 18.00 + 3 × 6.00 = 54.00, from the two rows above.
		assertTrue(receipt, receipt.matches("(?s).*合计 +54\\.00\n.*"));
		assertTrue(receipt, receipt.contains("顾客已付款\n"));
		assertTrue(receipt, receipt.contains("姓名:王先生\n地址:幸福路3号101室\n电话:13700000001\n"));
	}

	private static String receipt(ByteArrayOutputStream printed) {
		synchronized (printed) {
			// Decoded as GBK, the encoding these checks expect the printer bytes in.
			return new String(printed.toByteArray(), Charset.forName("GBK"));
		}
	}
}
