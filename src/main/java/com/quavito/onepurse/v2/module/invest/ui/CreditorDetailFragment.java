/*
 * Shows the detail page of one creditor: amount, interest and end dates, description and repayment
 * way. Nothing is loaded here; CreditorDetailActivity pushes data in through setupData after its
 * presenter delivers it. The stored loan id lets the show button open the scatter invest detail.
 * Tapping the repayment way label explains that way in a dialog.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditorDetail;
import com.quavito.onepurse.v2.base.BaseMvpFragment;

/**
 * 类描述：债权详情
 */
public class CreditorDetailFragment extends BaseMvpFragment {

    //Views
    private LinearLayout repaymentWayLL;


    TextView repaymentWayTV;

    private TextView creditAmountTV;

    private TextView interestDateTV;

    private TextView endDateTV; //结束时间

    private TextView descTV;

    /**
     * Set by setupData; the show button checks it before navigating.
     */
    String loanId;

    private TextView showBT;


    @Override
    protected void setListener() {
        super.setListener();
        showBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips navigation while no usable loan id has been set.
                if (StringUtils.isNotEmpty(loanId)) {
                    UIHelper.showScatterInvestDetailActivity(mContext, loanId);
                }
            }
        });
        repaymentWayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text is chosen by the label shown; only the two known repayment ways
                // get one, and any other text opens nothing.
                String tag = repaymentWayTV.getText().toString();
                if (StringUtils.equals(tag, "等本等息")) {
                    showMessageDialog(tag,
                            "等本等息还款法是指在每月还款期内，每月偿还同等金额的本金和同等金额的利息。",
                            "知道了", null);
                } else if (StringUtils.equals(tag, "先息后本")) {
                    showMessageDialog(tag,
                            "先息后本还款法是指每月偿还相同额度的利息，借款到期日一次性归还借款本金。",
                            "知道了", null);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        descTV = (TextView) view.findViewById(R.id.tv_desc);

        creditAmountTV = (TextView) view.findViewById(R.id.tv_credit_amount);

        interestDateTV = (TextView) view.findViewById(R.id.tv_interest_date);

        endDateTV = (TextView) view.findViewById(R.id.tv_end_date);

        showBT = (TextView) view.findViewById(R.id.tv_show);

        repaymentWayTV = (TextView) view.findViewById(R.id.repayment_txt);

        repaymentWayLL = (LinearLayout) view.findViewById(R.id.repayment_ll);
    }

    /**
     * 设置数据
     */
    public void setupData(CreditorDetail detailData) {
        // A null detail leaves every view unchanged.
        if (detailData != null) {
            creditAmountTV.setText(detailData.getCreditAmount() + "元");
            interestDateTV.setText("" + detailData.getInterestDate());
            endDateTV.setText("" + detailData.getEndDate());
            descTV.setText("" + detailData.getDesc());
            loanId = detailData.getLoanId();

            String repayWay = detailData.getRepaymentWay();
            // The repayment row is shown only when a way is given; otherwise its visibility and
            // text stay as the layout set them.
            if (StringUtils.isNotEmpty(repayWay)) {
                repaymentWayLL.setVisibility(View.VISIBLE);
                repaymentWayTV.setText(repayWay);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_detail;
    }

}
