/*
 * Shows an order's web page in a WebView and, for shop orders, offers a print button. onCreate
 * reads the intent first, then runs initView, initInfo and initLis in that order, because initInfo
 * uses the found views and the URL and title already read. A serialized "shop" extra supplies both
 * the order and its URL; without it the URL comes from the "message_url" extra and no print button
 * is shown. Printing hands the order to the static connection held by BuletoothPrintActivity.
 */
package com.obveria.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.ShopOrderEntity;

/**
 * 商家订单详情页：显示订单网页，商家订单可用已连接的蓝牙打印机打印
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShopOrderWebViewActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private ImageView top_back;
	private TextView top_title, top_right_button;
	private WebView webView;
	private ProgressBar webview_progress;
	/** 从订单列表进入时的订单，服务订单进入时为 null */
	private ShopOrderEntity order;
	private String url, new_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		order = (ShopOrderEntity) getIntent().getSerializableExtra("shop");
		// The order's own URL wins; the string extra is used only when no order was passed.
		url = order != null ? order.getMessage_url() : getIntent().getStringExtra("message_url");
		new_title = getIntent().getStringExtra("new_title");
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_button = (TextView) findViewById(R.id.top_right_button);
		webView = (WebView) findViewById(R.id.webview);
		webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setText(new_title);
		// The print button is made visible only with an order, so the print click has an order to
		// send.
		if (order != null) {
			top_right_button.setVisibility(View.VISIBLE);
			top_right_button.setText("打印");
		}
		// JavaScript is turned on before the first load so the order page runs its scripts from
		// the start.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar is hidden when any page finishes and this class never shows it
				// again.
				webview_progress.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	private void initLis() {
		top_back.setOnClickListener(this);
		top_right_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Back walks the WebView history first and closes the screen only when there is
			// nothing to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.top_right_button:
			// With no printer connection only a long toast is shown; otherwise the order is passed
			// to writ.
			if (BuletoothPrintActivity.conn == null) {
				ToastOnly.show(this, "请先连接蓝牙打印机", Toast.LENGTH_LONG);
			} else {
				BuletoothPrintActivity.conn.writ(order);
			}
			break;
		default:
			break;
		}
	}
}
