/*
 * Shows one URL in a WebView and lets subclasses change its behavior through hook methods.
 * pageOverrideUrlLoading, pageStarted and pageFinished are called from the WebViewClient, and
 * isCanGoBack is used by the back handling. initViews reads the Intent and configures the WebView,
 * loadData loads the URL, and refreshData reloads it. Calls from page JavaScript are moved onto
 * the UI thread. onDestroy may post an account-refresh event before it destroys the WebView.
 */
package com.quavito.onepurse.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 浏览器界面：显示 Intent 的 "url"，标题取 "title"（为空时用网页标题）。
 * "web_can_back" 为 true 时返回键先在网页里后退；"web_can_ptr" 为 true 时可下拉刷新。
 * 页面里的 window.android 可调用 rechargeFail(msg)。
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    protected String url;
    private String title;
    private boolean canBack;
    private boolean canPtr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        url = getIntent().getStringExtra("url");
        if (url == null) {
            // An absent url is stored as an empty string rather than null.
            url = "";
        }
        title = getIntent().getStringExtra("title");
        canBack = getIntent().getBooleanExtra("web_can_back", false);
        canPtr = getIntent().getBooleanExtra("web_can_ptr", false);
        // The title may be null or empty here; onReceivedTitle then fills it in from the page.
        setTitle(title);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Exposed to page scripts as window.android. Only JsBridge methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; a subclass returns true
                // to handle it instead.
                return pageOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // refreshComplete runs after every page load, so a reload started by refreshData
                // ends its refresh state.
                pageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传入标题时显示网页自己的标题
                if (StringUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Loads the url read in initViews.
        webView.loadUrl(url);
    }

    /**
     * 网页里的链接：返回 true 表示已处理，WebView 不再加载
     */
    protected boolean pageOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    protected void pageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void pageFinished(WebView view, String url) {
        refreshComplete();
    }

    /**
     * 返回键是否先在网页里后退
     */
    protected boolean isCanGoBack() {
        return canBack;
    }

    /**
     * 关闭网页后是否通知账户页刷新（网页里可能完成了充值；只在已登录时通知）
     */
    public boolean isRefreshAfterRecharge() {
        // Always true here, so onDestroy posts the refresh event whenever a user is logged in. A
        // subclass can return false to stop that.
        return true;
    }

    /**
     * 网页报告充值失败
     */
    public void showRechargeFail(String msg) {
        showMessageDialog("支付失败", msg, "确定", null);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Reloads the current page, which may differ from the starting url after navigation.
        webView.reload();
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down starts only if the Intent allows it and the page is scrolled to the top. On a
        // scrolled page the gesture scrolls instead of refreshing.
        return canPtr && webView.getScrollY() == 0;
    }

    @Override
    protected void finishActivity() {
        // Steps back through the WebView history while any remains; once the history is empty the
        // activity closes.
        if (isCanGoBack() && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        if (isRefreshAfterRecharge() && UserCache.isUserLogin()) {
            // This happens before the WebView is destroyed, and only when isRefreshAfterRecharge
            // allows it and a user is logged in.
            RxBus.get().post("request_account", true);
        }
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 页面通过 window.android 调用；在界面线程上处理
     */
    class JsBridge {

        @JavascriptInterface
        public void rechargeFail(final String msg) {
            // JavascriptInterface methods are not called on the UI thread, so the dialog is shown
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRechargeFail(msg);
                }
            });
        }
    }
}
