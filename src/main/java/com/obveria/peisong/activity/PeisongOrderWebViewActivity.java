/*
 * Hosts a web page, given by the "url" and "new_title" extras, in a JavaScript-enabled WebView
 * with a title bar and a back button. Links stay inside the view. After the first page finishes,
 * mailto:, geo: and tel: links are handed to other apps, and load errors show a bundled error
 * page. The page can call back through the object registered as messon_finish to close this screen
 * after grabbing or handling an order, or to open a map page in a new instance. Backing out of the
 * last page stamps the update time on the PeisongOrderActivity list, found through AppManager,
 * before closing.
 */
package com.obveria.peisong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jishi.MyJiShiOrderActivity;
import com.obveria.laobencookers_shop.AppManager;
import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SetJavaScriptEnabled")
public class PeisongOrderWebViewActivity extends CommonActivity<O2oApplication> implements
        View.OnClickListener {

    private TextView window_head_name, window_hean_right_textview;
    private ImageView window_head_left_image, window_left;
    private PullToRefreshListView news_refresh_listview;
    private String url, id, new_title;
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar webview_progress;
    ProgressDialog pro;
    Context context = this;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        // Above Gingerbread the thread policy permits everything, which lets synchronous network
        // calls such as getRespStatus run on the main thread without a
        // NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Either extra may be absent; getStringExtra then returns null, and that value is what
        // gets passed to loadUrl and setText.
        url = getIntent().getStringExtra("url");
        new_title = getIntent().getStringExtra("new_title");
        Log.d("url", "+++++++++++" + url);
        initView();
        initInfo();
        initListener();
    }

    private void initView() {
        window_left = (ImageView) findViewById(R.id.top_back);
        window_left.setVisibility(View.VISIBLE);
        window_head_name = (TextView) findViewById(R.id.top_title);
        window_hean_right_textview = (TextView) findViewById(R.id.top_right_button);
        window_hean_right_textview.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webview);
        webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initInfo() {
        window_head_name.setVisibility(View.VISIBLE);
        window_head_name.setText(new_title);
        webSettings = webView.getSettings();
        // Scripts must run for the page's calls into messon_finish to work.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
        // Exposes androidinterface to page scripts under the global name messon_finish, so a page
        // calls e.g. messon_finish.finish().
        webView.addJavascriptInterface(new androidinterface(), "messon_finish");
    }

    private void initListener() {
        window_hean_right_textview.setOnClickListener(this);
        window_left.setOnClickListener(this);
    }

    /**
     * Sends a HEAD request to url and returns the HTTP status code, such as 200 or 404; any
     * IOException, including no network, yields -1. The call blocks the calling thread until the
     * server answers.
     */
    private int getRespStatus(String url) {
        try {
            HttpHead head = new HttpHead(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(head);
            return resp.getStatusLine().getStatusCode();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // The back button walks the WebView history first. Only on the first page does it
                // close the screen, after stamping the list's update time if that activity is
                // still alive.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    PeisongOrderActivity activity = (PeisongOrderActivity) AppManager
                            .getAppManager().getActivity(
                                    PeisongOrderActivity.class);
                    if (activity != null)
                        activity.order_list_listview
                                .setLastUpdatedLabel(new Date().toLocaleString());//保存最近更新时间
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back with history goes back and consumes the key; any other key, or back on the first
        // page, goes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            PeisongOrderActivity activity = (PeisongOrderActivity) AppManager
                    .getAppManager().getActivity(
                            PeisongOrderActivity.class);
            // The label is stamped only for the back key, because other keys reach this branch
            // too.
            if (activity != null && keyCode == KeyEvent.KEYCODE_BACK)
                activity.order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());//保存最近更新时间

            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void setLastUpdateTime() {
        news_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
    }


    /**
     * Keeps all navigation inside this WebView by loading each requested URL itself and returning
     * true.
     */
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);

            return true;
        }

        /**
         * After each page finishes, the progress bar is hidden and a fresh subclass is installed.
         * The first page therefore loads with the plain client, and later pages load with the one
         * that routes mailto:, geo: and tel: outward.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webview_progress.setVisibility(View.GONE);
            // Still a WebClient: other links load here and a failing page shows the error page.
            webView.setWebViewClient(new WebClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // These schemes go to an ACTION_VIEW intent, e.g. a "tel:" link opens a dialer
                    // instead of loading in the page.
                    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failing page with the bundled asset error.html inside the same view.
            view.loadUrl("file:///android_asset/android_app/error.html");

        }
    }

    class androidinterface {


        @JavascriptInterface
        public void finish() {
            PRogDialog.showProgressDialog(context, "正在处理中");
            // AppManager returns its tracked instance of this class, which is finished after the
            // toast.
            Activity activity = AppManager.getAppManager().getActivity(PeisongOrderWebViewActivity.class);
            ToastUtils.show(context, "抢单成功！");
            activity.finish();
        }

        @JavascriptInterface
        public void finish1() {
            PRogDialog.showProgressDialog(context, "正在处理中");
            Activity activity = AppManager.getAppManager().getActivity(PeisongOrderWebViewActivity.class);
            ToastUtils.show(context, "处理完成");
            // finish1 differs from finish only in its toast text and in setting the static
            // MyJiShiOrderActivity.status to "1" before closing.
            MyJiShiOrderActivity.status = "1";
            activity.finish();
        }

        @JavascriptInterface
        public void map(String url) {
            // Opens a new instance of this activity on top for the given map URL, titled 商家地图;
            // backing out of it returns to this page.
            Intent intent = new Intent();
            intent.setClass(context, PeisongOrderWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("new_title", "商家地图");
            startActivity(intent);

        }

    }

}
