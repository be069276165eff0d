/*
 * Fetches an agreement as HTML and renders it in a WebView, with a retry page on failure. loadData
 * sends the request through the overridable requestAgreement, and getAgreementTitle supplies the
 * toolbar text. Subclasses therefore change only the source and title while sharing the loading
 * and error handling.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

/**
 * 借款协议：按 Intent 的 "bidId" 向服务器取协议全文（HTML）并显示
 */
public class LoanAgreementActivity extends BaseActivity {

    private WebView agreementWV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getAgreementTitle());
        agreementWV = (WebView) findViewById(R.id.agreementWV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestAgreement(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // With a null base URL, relative links or images in the HTML have no page address
                // to resolve against.
                agreementWV.loadDataWithBaseURL(null, response.getData(), "text/html", "UTF-8", null);
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Shows the server's error text, and retrying repeats the whole request through
                // loadData.
                showLoadingFailLayout(response.getErrMsg(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    protected String getAgreementTitle() {
        return "借款协议";
    }

    /**
     * 请求协议内容
     */
    protected void requestAgreement(BaseResponseHandler handler) {
        // An override must pass the handler through unchanged so success and failure still reach
        // this screen.
        InvestApi.getLoanAgreement(getIntent().getStringExtra("bidId"), handler);
    }
}
