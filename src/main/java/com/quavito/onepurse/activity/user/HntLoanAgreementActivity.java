/*
 * Reuses the loan agreement screen's loading, WebView display and retry, changing only the title
 * and the request. A retry calls requestAgreement again with the same three extras.
 */
package com.quavito.onepurse.activity.user;

import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

/**
 * 荷内通借款协议：按 Intent 的 "hntId"、"groupCode"、"bidId" 取协议全文
 */
public class HntLoanAgreementActivity extends LoanAgreementActivity {

    @Override
    protected String getAgreementTitle() {
        return "荷内通借款协议";
    }

    @Override
    protected void requestAgreement(BaseResponseHandler handler) {
        UserApi.getHntAgreement(getIntent().getStringExtra("hntId"), getIntent().getStringExtra("groupCode"),
                getIntent().getStringExtra("bidId"), handler);
    }
}
