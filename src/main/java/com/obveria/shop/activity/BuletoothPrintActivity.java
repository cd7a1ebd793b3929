/*
 * Lets the user switch Bluetooth on or off, scan for nearby devices and pair with or connect to
 * the device tapped in the list. onCreate builds the views and then registers receiver; scan
 * results arrive as broadcasts that add to the shared list and refresh BlueAdapter. The toggle,
 * the scan text and item taps all start or cancel discovery and keep the same progress bar and
 * scan text in step. A tapped device that is already bonded gets a buletoothConn held in a static
 * field; any other device is paired through reflection. The receiver is unregistered in onDestroy.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.util.buletoothConn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuletoothPrintActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ImageView top_back;
	TextView top_title;
	/**
	 * Fetched once when the activity is constructed; every scan, toggle and bond action goes
	 * through this instance.
	 */
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private ToggleButton buletooth_toggle;
	Context context;
	/**
	 * Devices in the order they were found; it backs BlueAdapter and is indexed by row position in
	 * onItemClick, so both always read the same contents.
	 */
	List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
	BlueAdapter adapter;
	ListView listView;
	private ProgressBar buletooth_progre;
	private TextView buletooth_text2;
	/**
	 * Static, so it outlives this activity instance; it holds an instance only after connect
	 * returned true and is set back to null otherwise.
	 */
	public static buletoothConn conn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buletooth);
		context = this;
		initView();
		initInfo();
	}

	private void initInfo() {
		// 广播接收器，搜索到蓝牙后会发送广播，所以需要注册一个广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND); // 找到设备
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); // 开始搜索
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 完成搜索
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙状态改变
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // 配对状态改变
		// Registered on the activity context, so onDestroy must unregister this same receiver
		// object.
		context.registerReceiver(receiver, filter);

	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("打印设置");

		buletooth_progre = (ProgressBar) findViewById(R.id.buletooth_progre);
		buletooth_text2 = (TextView) findViewById(R.id.buletooth_text2);
		buletooth_text2.setOnClickListener(this);

		buletooth_toggle = (ToggleButton) findViewById(R.id.buletooth_toggle);
		// If Bluetooth is already on, the toggle is marked and a scan starts at once; otherwise
		// the progress bar and scan text stay hidden until a DISCOVERY_STARTED broadcast shows
		// them.
		if (bluetoothAdapter.isEnabled()) {
			buletooth_toggle.setChecked(true);
			Discovering();
		} else {
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setVisibility(View.GONE);
		}

		// The listener is attached after the start-up setChecked above, so marking the toggle at
		// launch never fires an enable request.
		buletooth_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					// 如果蓝牙未开启，询问用户是否开启蓝牙
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 1 is matched in onActivityResult, which starts discovery on an
					// OK result.
					startActivityForResult(enableBtIntent, 1);
				} else {
					if (bluetoothAdapter.isDiscovering())
						bluetoothAdapter.cancelDiscovery();
					// Switching off clears the found devices and refreshes the rows, so no stale
					// entry can be tapped.
					list.clear();
					bluetoothAdapter.disable();
					// adapter is assigned later in initView, but this listener only runs on user
					// input after initView has returned, so adapter is set by then.
					adapter.notifyDataSetChanged();
					buletooth_progre.setVisibility(View.GONE);
					buletooth_text2.setVisibility(View.GONE);
				}

			}
		});

		listView = (ListView) findViewById(R.id.listView);
		adapter = new BlueAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Renders rows straight from list; onItemClick reads list by position itself instead of going
	 * through getItem or getItemId.
	 */
	class BlueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BluetoothDevice bluetoothDevice = list.get(position);
			// A new row is inflated on every call and convertView is never reused, so each row
			// starts from the layout's default status text and only bonded devices get the bonded
			// label.
			View v = View.inflate(context, R.layout.item_buletooth, null);
			TextView text1 = (TextView) v.findViewById(R.id.item_buletooth_text1);
			TextView text2 = (TextView) v.findViewById(R.id.item_buletooth_text2);
			text1.setText(bluetoothDevice.getName());
			if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				text2.setText("已配对");
			}
			return v;
		}

	}

	/**
	 * Starts an asynchronous scan; found devices come back to receiver as ACTION_FOUND broadcasts,
	 * and DISCOVERY_STARTED and DISCOVERY_FINISHED update the scan controls.
	 */
	private void Discovering() {
		// 寻找蓝牙设备，android会将查找到的设备以广播形式发出去
		bluetoothAdapter.startDiscovery();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.buletooth_text2:

			// The same text serves as both cancel and rescan; a rescan clears the list first, so
			// the new results replace the old ones.
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
				buletooth_progre.setVisibility(View.GONE);
				buletooth_text2.setText("再次扫描");
			} else {
				bluetoothAdapter.startDiscovery();
				list.clear();
				adapter.notifyDataSetChanged();
				buletooth_progre.setVisibility(View.VISIBLE);
				buletooth_text2.setText("取消扫描");
			}
			break;
		}
	}

	// 接受回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK for request 1 counts as a failure, and unchecking the toggle
		// then runs the listener's off branch, which disables the adapter and hides the scan
		// controls.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Discovering();
		} else {
			Toast.makeText(context, "蓝牙打开失败", Toast.LENGTH_SHORT).show();
			buletooth_toggle.setChecked(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 来自意图过滤器的广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		ProgressDialog progressDialog = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				buletooth_progre.setVisibility(View.VISIBLE);
				buletooth_text2.setVisibility(View.VISIBLE);
				buletooth_text2.setText("取消扫描");
			}
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// ACTION_FOUND can repeat for one device during a scan; BluetoothDevice equality
				// compares addresses, so each device is listed only once.
				if (!list.contains(bluetoothDevice)) {
					list.add(bluetoothDevice);
					adapter.notifyDataSetChanged();
				}
			}
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// Rows read getBondState when they are drawn, so a refresh is enough to show the
				// new bond state.
				adapter.notifyDataSetChanged();
			}
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				buletooth_progre.setVisibility(View.GONE);
				buletooth_text2.setText("再次扫描");
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The scan is stopped before pairing or connecting, and the controls are switched to the
		// rescan state.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setText("再次扫描");
		}
		BluetoothDevice bluetoothDevice = list.get(position);
		ifbond(bluetoothDevice, view);
	}

	/**
	 * Uses view only to find the row's status text, which connect receives for a bonded device and
	 * which pairing failure sets. The bond state chooses between connecting and pairing, and the
	 * modal dialog covers the pairing call.
	 */
	public void ifbond(BluetoothDevice bluetoothDevice, View view) {
		TextView text2 = (TextView) view.findViewById(R.id.item_buletooth_text2);
		if ((bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED)) {
			conn = new buletoothConn(context);
			if (!conn.connect(bluetoothDevice, text2)) {
				conn = null;
			}
		} else {// 配对
			final ProgressDialog progressDialog = ProgressDialog.show(context, "", "蓝牙配对中...", true);
			// 透过反射，调用BluetoothDevice.createBond(BluetoothDevice
			// remoteDevice);
			Method createBondMethod;
			try {
				createBondMethod = BluetoothDevice.class.getMethod("createBond");
				createBondMethod.invoke(bluetoothDevice);
			} catch (Exception e) {
				text2.setText("未连接");
				progressDialog.dismiss();
				e.printStackTrace();
				return;
			}
			// 配对是异步的：完成时的广播刷新列表，再按配对状态显示“已配对”
			if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				text2.setText("已配对");
			}
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
