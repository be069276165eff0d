/*
 * Invest screen for one bid, identified by the rid extra on the host activity's intent. It loads
 * the bid summary and lets the user type an amount that drives a debounced coupon query into a
 * spinner. The bid is sent only after agreement, a minimum-amount check, a confirmation dialog and
 * a pre-transaction check. The non-private views and the couponId and coupAmount fields are shared
 * state that the listener and handler classes in this package read and write directly.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.CoupSelectAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.entity.CouponOption;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资Fragment
 */
public class ToInvestFragment extends BaseFragment {

    Button loginBT;
    EditText investMoneyET;
    AppCompatCheckBox agreeCB;
    TextView bidAvailableMoneyTV, yearRateTV;
    TextView titleTV, deadlineTV, balanceTV;
    private TextView topUpTV;
    private FrameLayout selectCouponsFL;
    private Spinner selectSpinner;
    private TextView agreementTV;

    /**
     * Bid id read in initView and used for the summary, coupon and bid requests.
     */
    String rid = "";
    /**
     * An empty id with 0.00 means no coupon is chosen, and setCouponList resets both values
     * whenever the list is rebuilt.
     */
    String couponId = "";
    String coupAmount = "0.00";
    CoupSelectAdapter coupAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_v2;
    }

    @Override
    protected void initView(View layout) {
        // The host activity's intent must carry extras that contain a rid entry.
        Bundle b = mContext.getIntent().getExtras();
        rid = b.getString("rid");

        loginBT = (Button) layout.findViewById(R.id.loginBT);
        investMoneyET = (EditText) layout.findViewById(R.id.investMoneyET);
        topUpTV = (TextView) layout.findViewById(R.id.topUpTV);
        agreeCB = (AppCompatCheckBox) layout.findViewById(R.id.agreeCB);

        titleTV = (TextView) layout.findViewById(R.id.titleTV);
        yearRateTV = (TextView) layout.findViewById(R.id.yearRateTV);
        deadlineTV = (TextView) layout.findViewById(R.id.deadlineTV);
        bidAvailableMoneyTV = (TextView) layout.findViewById(R.id.bidAvailableMoneyTV);
        balanceTV = (TextView) layout.findViewById(R.id.balanceTV);
        agreementTV = (TextView)layout.findViewById(R.id.agreementTV);
        agreementTV.setText("《借款合同》");

        selectCouponsFL = (FrameLayout) findViewById(R.id.selectCouponsFL);
        selectCouponsFL.setVisibility(View.VISIBLE);
        selectSpinner = (Spinner) findViewById(R.id.selectSpinner);

        coupAdapter = new CoupSelectAdapter();
        selectSpinner.setAdapter(coupAdapter);

        // Starts the spinner with a single placeholder row before any amount is typed.
        setCouponList(new ArrayList<CouponOption.Coupon>(), false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        toInvestBid(rid);
    }

    @Override
    protected void setListener() {
        super.setListener();

        investMoneyET.addTextChangedListener(new InvestMoneyWatcher(this));
        selectSpinner.setOnItemSelectedListener(new CouponSelectedListener(this));

        loginBT.setOnClickListener(new BidButtonListener(this));
        topUpTV.setOnClickListener(new TopUpClickListener(this));

        ArrayList<EditText> list = new ArrayList<>();
        list.add(investMoneyET);
        ViewUtils.setAllTextChangedListener(list, loginBT);
        agreementTV.setOnClickListener(new AgreementClickListener(this));
    }

    /**
     * 立即投资
     *
     * @param investMoney
     */
    final void doBid(String investMoney, String couponId) {
        // A coupon id that is empty or parses to zero or less, such as -1000, is sent as an empty
        // string.
        if (StringUtils.isEmpty(couponId) || StringUtils.parseDouble(couponId) <= 0) {
            couponId = "";
        }
        // The host is cast to BaseActivity, and the bid itself is sent by BidCheckFinishListener
        // once the check reports completion.
        UIHelper.checkTransPre(((BaseActivity) getActivity()), mHandler, new BidCheckFinishListener(this,investMoney,couponId));
    }

    /**
     * 获取现金券列表
     *
     * @param amount
     */
    final void getAbleCoupons(String amount) {
        ArrayList<CouponOption.Coupon> list = new ArrayList<>();
        // Shows the querying placeholder and disables the spinner until CouponListResponseHandler
        // replaces the list.
        setCouponList(list, true);
        UserApi.preInvestScatter(rid, amount, new CouponListResponseHandler(this));
    }

    /**
     * Rebuilds the spinner rows and clears the chosen coupon. An empty list becomes a single -1000
     * row saying a query is running, no amount is typed, or no coupon fits. A non-empty list
     * becomes a -1000 header row followed by the coupons, with the spinner enabled, so coupons A
     * and B give the rows header, A, B.
     */
    final void setCouponList(List<CouponOption.Coupon> coupons, boolean inLoading) {
        List<CouponOption.Coupon> list = new ArrayList<>();
        couponId = "";
        coupAmount = "0.00";
        selectSpinner.setEnabled(false);
        if (coupons.isEmpty()) {
            CouponOption.Coupon coupon = new CouponOption.Coupon();
            if (inLoading) {
                coupon.setDesc("正在查询可用现金券...");
            } else {
                if (StringUtils.isEmpty(investMoneyET.getText().toString())) {
                    coupon.setDesc("请先输入投资金额");
                } else {
                    coupon.setDesc("没有可用的现金券");
                }
            }
            coupon.setRid("-1000");
            list.add(coupon);
        } else {
            selectSpinner.setEnabled(true);
            CouponOption.Coupon c0 = new CouponOption.Coupon();
            c0.setDesc("可选择现金券");
            c0.setRid("-1000");
            list.add(c0);

            for (CouponOption.Coupon coupon : coupons) {
                list.add(coupon);
            }
        }
        coupAdapter.setData(list);
        //修改投资金额
        String investMoney = investMoneyET.getText().toString();
        // The label drops any discount because the coupon was just cleared, and a positive amount
        // is shown exactly as typed.
        if (StringUtils.parseDouble(investMoney) > 0) {
            loginBT.setText("确认支付 " + investMoney + "元");
        } else {
            loginBT.setText("确认支付");
        }
    }

    /**
     * 初始化投标信息
     *
     * @param rid
     */
    private void toInvestBid(String rid) {
        InvestApi.toInvestBid(rid, new InvestInfoResponseHandler(this));
    }

}
