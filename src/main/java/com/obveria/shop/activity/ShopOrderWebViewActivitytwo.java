/*
 * Opens the web page of one sales-statistics row, passed as a serialized MarketActivityEntity.Son
 * under the "shop" extra, under a fixed title. The only listener is on the back button, so every
 * click finishes the activity without walking the web history.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.MarketActivityEntity;

/**
 * 销售统计中一行订单的详情页
 */
public class ShopOrderWebViewActivitytwo extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private ImageView top_back;
	private TextView top_title;
	private WebView webView;
	private MarketActivityEntity.Son son;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		son = (MarketActivityEntity.Son) getIntent().getSerializableExtra("shop");
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.webview);
		// Hidden at once, because this screen has no page-finished callback that would hide it.
		findViewById(R.id.webview_progress).setVisibility(View.GONE);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("订单详情");
		// A plain WebViewClient keeps link navigation inside this WebView; JavaScript stays at the
		// WebView default.
		webView.setWebViewClient(new WebViewClient());
		// Requires the "shop" extra; without it son is null and this call throws.
		webView.loadUrl(son.getMessage_url());
	}

	private void initLis() {
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
