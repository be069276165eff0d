/*
 * Hosts the payment web flow on top of WebViewActivity. initViews shifts the web view up with a
 * negative top margin and sets the title. loadData opens an "http" URL directly. Any other value
 * is treated as percent-encoded HTML, decoded as UTF-8 and loaded as inline data.
 * pageOverrideUrlLoading shows a non-cancellable result dialog for URLs with the host prefix and
 * hands "tel" links to the call screen. isCanGoBack reports true.
 */
package com.quavito.onepurse.activity.sinapay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.common.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SinaWebActivity extends WebViewActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // dp2px turns -5 dp into pixels for the screen density, for example -10 px at 2x density.
        marginLayoutParams.topMargin = DeviceUtils.dp2px(this, -5);
        webView.setLayoutParams(marginLayoutParams);
        setTitle("新浪支付");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Anything starting with "http", including "https", loads as a URL. Everything else is
        // assumed to be encoded HTML.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            try {
                // If decoding throws, url keeps its encoded text and is still loaded as HTML
                // below.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, url, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    @Override
    protected boolean pageOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself, so pages behind a result dialog
        // still load. Only tel links are consumed.
        boolean isOverrideUrl = false;
        if (url.startsWith("http")) {
            if (url.startsWith("http://www.pursehost.example/")) {
                showMessageDialog("充值成功!", "您已成功充值。", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
            } else if (url.startsWith("http://www.pursehost.example/")) {
                showMessageDialog("充值失败!", "充值失败。", "返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
            }
        } else if (url.startsWith("tel")) {
            // "tel:".length() is 4, so "tel:12345" passes "12345" to the call screen.
            UIHelper.showServicesCallActivity(this, url.substring("tel:".length(), url.length()));
            isOverrideUrl = true;
        }
        return isOverrideUrl;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}
