/*
 * Runs the recharge payment page in the shared WebView screen and reacts to where the page goes.
 * Every page start resets the failure flag and checks the URL. A URL containing success.html posts
 * recharge_success on RxBus and shows a success dialog with the amount from the recharge_value
 * extra. A URL containing fail.html sets the flag so that, once that page finishes, injected
 * JavaScript passes the text of the page's first fail element to window.android.rechargeFail.
 * showRechargeFail shows a failure dialog that cannot be dismissed without a choice.
 */
package com.quavito.onepurse.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;

public class RechargeWebActivity extends WebViewActivity {
    /**
     * Raw amount from the recharge_value extra; it is only formatted for the success message.
     */
    private String value;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("支付");
        value = getIntent().getStringExtra("recharge_value");

        // The cast requires the WebView's parent to be a FrameLayout; a -48 dp top margin moves
        // the page up so its top 48 dp sit above the visible area.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.topMargin = DeviceUtils.dp2px(this, -48);
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Set to "fail" only while a fail.html page is loading; pageFinished reads it.
     */
    private String rechargeResult = "";

    @Override
    protected void pageStarted(WebView view, String url, Bitmap favicon) {
        super.pageStarted(view, url, favicon);
        // Cleared on every navigation, so only the latest page decides whether the failure script
        // runs.
        rechargeResult = "";
        LogUtils.i("=====Recharge-URL=====" + url);
        // A substring test, so query strings or longer paths still match; success is tested first.
        if (url.contains("success.html")) {
            RxBus.get().post("recharge_success", true);
            // Both buttons close the screen; only 确定 also posts recharge_finish, while 继续充值 just
            // returns to the previous screen.
            showMessageDialog("支付成功！", "恭喜，您已成功充值" + StringUtils.formatAmount(value, false) + "元！" +
                            "如有疑问，请致电客服400-0000-000。",
                    "确定", "继续充值", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            RxBus.get().post("recharge_finish", true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

        } else if (url.contains("fail.html")) {
            LogUtils.e("支付失败....");
            rechargeResult = "fail";
        }
    }

    @Override
    protected void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);
        // Reset before injecting, so a finished fail page triggers the script only once.
        if (StringUtils.equals("fail", rechargeResult)) {
            rechargeResult = "";
            // After concatenation the URL reads
            // javascript:window.android.rechargeFail(''+document.getElementsByClassName('fail')[0].innerHTML+''),
            // so the call gets the element's HTML as a string.
            view.loadUrl("javascript:window.android.rechargeFail('" +
                    "'+document.getElementsByClassName('fail')[0].innerHTML+'" +
                    "');");
        }
    }

    @Override
    public boolean isRefreshAfterRecharge() {
        return false;
    }

    public void showRechargeFail(String msg) {
        // The message is shown as received. 在线客服 closes this screen and then opens customer
        // service; 返回 only closes it.
        showMessageDialog("抱歉，支付失败！", msg,
                "在线客服", "返回",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        UIHelper.gotoCustomerService(mContext);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
    }
}
