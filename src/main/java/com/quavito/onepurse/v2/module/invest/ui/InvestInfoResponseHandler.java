/*
 * Fills in the bid summary once the invest-info request sent by toInvestBid returns. A failure
 * swaps in the load-failure layout. Success shows the normal layout and copies the title, balance,
 * available amount, term and yearly rate into the fragment's text views, skipping any value that
 * is empty.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

class InvestInfoResponseHandler extends BaseResponseHandler {

    final ToInvestFragment fragment;

    InvestInfoResponseHandler(ToInvestFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRequestFailure(BaseResponse response) {
        super.onRequestFailure(response);
        // Error code 100 shows the server's message with no retry action, while any other failure
        // offers a tap-to-retry that reruns loadData through LoadFailRetryListener.
        if (response.getErrCode() == 100) {
            fragment.showLoadingFailLayout(response.getErrMsg(), null);
        } else {
            fragment.showLoadingFailLayout("加载失败，点击重试", new LoadFailRetryListener(this));
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        super.onRequestSuccess(response);
        fragment.showLoadSuccessLayout();
        // All five keys are read before any view is set, so one missing key throws JSONException
        // and leaves every field unchanged, with the error only printed.
        try {
            JSONObject json = new JSONObject(response.getData());
            String title = json.getString("title");
            String balance = json.getString("balance");//余额
            String bidAvailableMoney = json.getString("bidAvailableMoney");//可投
            String deadline = json.getString("deadline");//期限
            String yearRate = json.getString("yearRate");//利率

            if (!StringUtils.isEmpty(title)) {
                fragment.titleTV.setText(title);
            }
            if (!StringUtils.isEmpty(balance)) {
                fragment.balanceTV.setText("余额(" + StringUtils.formatAmount2(balance) +")");
            }
            if (!StringUtils.isEmpty(bidAvailableMoney)) {
                fragment.bidAvailableMoneyTV.setText("可投金额：" + StringUtils.formatAmount(bidAvailableMoney));
            }
            if (!StringUtils.isEmpty(deadline)) {
                fragment.deadlineTV.setText("期限" + deadline);
            }
            if (!StringUtils.isEmpty(yearRate)) {
                // The rate goes through formatPercent with a one-decimal pattern and has a percent
                // sign appended.
                DecimalFormat df = new DecimalFormat("0.0");
                fragment.yearRateTV.setText(StringUtils.formatPercent(yearRate,df) + "%");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
