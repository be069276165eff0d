/*
 * Reuses the loan agreement screen for the debt transfer agreement, changing only its title and
 * the request that fetches the text.
 */
package com.quavito.onepurse.activity.user;

import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

/**
 * 债权转让协议：按 Intent 的 "zhaiId"（投资记录 id）取协议全文
 */
public class ZhaiAgreementActivity extends LoanAgreementActivity {

    @Override
    protected String getAgreementTitle() {
        return "债权转让协议";
    }

    @Override
    protected void requestAgreement(BaseResponseHandler handler) {
        // The "zhaiId" extra goes straight to InvestApi, and the result reaches the parent's
        // handler.
        InvestApi.getZhaiAgreement(getIntent().getStringExtra("zhaiId"), handler);
    }
}
