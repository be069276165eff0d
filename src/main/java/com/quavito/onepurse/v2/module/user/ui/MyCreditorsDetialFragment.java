/*
 * Shows the detail of one creditor-transfer application, identified by the bidId extra on the
 * hosting activity's intent. initView reads that id and binds the views. loadData fetches the
 * record through UserApi.getCreditDetail, stores it in the entity field and fills the text views,
 * then picks the panel to show and the badge colour from the status code. The click handler set in
 * setListener reads the same stored entity, so it opens CreditorDetailActivity only after a
 * successful load, and only for statuses other than SQZ and YJJ. The bottom button opens the loan
 * agreement for the same id.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditorTransferEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

/**
 * 债权转让详情界面
 */
public class MyCreditorsDetialFragment extends BaseFragment {
    /**
     * 债权金额
     */
    TextView creditAmountTV;

    /**
     * 年化利率
     */
    TextView rateTV;

    /**
     * 债权期限
     */
    TextView termTV;

    /**
     * 应收利息
     */
    TextView profitAmountTV;

    /**
     * 转让金额
     */
    TextView transferAmountTV;

    /**
     * 申请时间
     */
    TextView applyDateTV;

    /**
     * 转让结束时间
     */
    TextView transferendDateTV;

    /**
     * 募集结束时间
     */
    TextView raiseendDateTV;

    /**
     * 已转金额
     */
    TextView outAmountTV;

    /**
     * 剩余金额
     */
    TextView remainAmountTV;

    /**
     * 申请状态
     */
    TextView bidPercentTV;

    /**
     * 原因
     */
    TextView reasonTV;

    /**
     * 标的的名称
     */
    TextView typeNameTV;
    /**
     * 未通过界面
     */
    LinearLayout checkFailLL;

    /**
     * 债权详情界面
     */
    LinearLayout zhuanDtialLL;
    /**
     * Arrow on the detail row; it is hidden when the status rules out opening the detail.
     */
    ImageView iconRight;
    /**
     * Row that opens the creditor detail screen; loadData disables it for SQZ and YJJ.
     */
    RelativeLayout showDetailRL;


    /**
     * 底部按钮
     */
    private Button bargainBT;
    /**
     * 接收标的id
     */
    String bidId;

    /**
     * 接收债权实体类
     */
    CreditorTransferEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_creditors_detail;
    }

    @Override
    protected void initView(View view) {
        //接收标的id
        bidId = getActivity().getIntent().getExtras().getString("bidId");
        creditAmountTV = (TextView) findViewById(R.id.creditAmountTV);
        rateTV = (TextView) findViewById(R.id.rateTV);
        termTV = (TextView) findViewById(R.id.termTV);
        profitAmountTV = (TextView) findViewById(R.id.profitAmountTV);
        transferAmountTV = (TextView) findViewById(R.id.transferAmountTV);
        applyDateTV = (TextView) findViewById(R.id.applyDateTV);
        transferendDateTV = (TextView) findViewById(R.id.transferendDateTV);
        raiseendDateTV = (TextView) findViewById(R.id.raiseendDateTV);
        outAmountTV = (TextView) findViewById(R.id.outAmountTV);
        remainAmountTV = (TextView) findViewById(R.id.remainAmountTV);
        bidPercentTV = (TextView) findViewById(R.id.bidPercentTV);
        reasonTV = (TextView) findViewById(R.id.reasonTV);
        typeNameTV = (TextView) findViewById(R.id.typeNameTV);
        checkFailLL = (LinearLayout) findViewById(R.id.checkFailLL);
        zhuanDtialLL = (LinearLayout) findViewById(R.id.zhuanDtialLL);
        iconRight = (ImageView) findViewById(R.id.iconRight);
        showDetailRL = (RelativeLayout) findViewById(R.id.showDetailRL);
        bargainBT = (Button) findViewById(R.id.bargainBT);

        bargainBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no id the tap is ignored without any message.
                if (!TextUtils.isEmpty(bidId)) {
                    UIHelper.showLoanAgreement(mContext, bidId);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without an id no request is sent, and neither the success nor the failure layout is
        // shown from here.
        if (!TextUtils.isEmpty(bidId)) {
            UserApi.getCreditDetail(bidId, new BaseResponseHandler() {
                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    showLoadingFailLayout(getString(R.string.error_view_load_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-runs the whole load, including the id check.
                            loadData();
                        }
                    });
                }

                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    // entity is kept as a field so the detail-row click handler can read its
                    // status later. If parsing gives null, no view is updated and the success
                    // layout is not shown.
                    entity = new Gson().fromJson(response.getData(), CreditorTransferEntity.class);
                    if (null != entity) {
                        // Each value goes through StringUtils.getAvailableString before display;
                        // no other formatting of amounts or dates happens here.
                        creditAmountTV.setText(StringUtils.getAvailableString(entity.getCreditAmount()));
                        rateTV.setText(StringUtils.getAvailableString(entity.getRate()));
                        termTV.setText(StringUtils.getAvailableString(entity.getTerm()));
                        profitAmountTV.setText(StringUtils.getAvailableString(entity.getProfitAmount()));
                        transferAmountTV.setText(StringUtils.getAvailableString(entity.getTransferAmount()));
                        applyDateTV.setText(StringUtils.getAvailableString(entity.getApplyDate()));
                        // The view for the raise end date is filled from getAuditDate.
                        raiseendDateTV.setText(StringUtils.getAvailableString(entity.getAuditDate()));
                        transferendDateTV.setText(StringUtils.getAvailableString(entity.getTransferendDate()));
                        remainAmountTV.setText(StringUtils.getAvailableString(entity.getRemainAmount()));
                        outAmountTV.setText(StringUtils.getAvailableString(entity.getOutAmount()));
                        typeNameTV.setText(StringUtils.getAvailableString(entity.getTitle()));

                        // The badge text comes from StringUtils.getOrderStatus, while its colours
                        // are set by the switch below, so a new status code has to be handled in
                        // both places.
                        String orderStatus = StringUtils.getOrderStatus(entity.getStatus());
                        bidPercentTV.setText(orderStatus);

                        // A rejected application (YJJ, matched here ignoring case) shows the
                        // failure panel with the server's reason instead of the transfer details;
                        // every other status shows the details and hides that panel. Example:
                        // status yjj still gets the failure panel, but only the exact YJJ gets the
                        // red badge and the disabled row.
                        if ("YJJ".equalsIgnoreCase(entity.getStatus())) {
                            checkFailLL.setVisibility(View.VISIBLE);
                            zhuanDtialLL.setVisibility(View.GONE);
                            // The reason is inserted as it is; String.format renders a null reason
                            // as the text null.
                            reasonTV.setText(String.format("抱歉、您的转让申请由于%s原因暂不通过，请1个月后重新发布申请！", entity.getReason()));
                        } else {
                            checkFailLL.setVisibility(View.GONE);
                            zhuanDtialLL.setVisibility(View.VISIBLE);
                        }

                        // A null status is switched on as an empty string and matches no case;
                        // only the detail screen's click handler checks for an empty status.
                        switch (entity.getStatus() == null ? "" : entity.getStatus()) {
                            // DFK leaves the badge with the background and colour set in the
                            // layout.
                            case "DFK":
                                //		状态说明：待放款
                                break;
                            case "YWC":
                                //		状态说明：已完成（橙）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_orange);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_orange));
                                break;
                            case "YQX":
                                //		状态说明：已取消（灰）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_grey);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_grey));
                                break;
                            case "ZRZ":
                                //		状态说明：转让中（橙）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_orange);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_orange));
                                break;
                            case "YJJ":
                                //		状态说明：已拒绝（红）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_red);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_red));
                                break;
                            case "YJS":
                                //		状态说明：已结算（灰）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_grey);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_grey));
                                break;
                            case "SQZ":
                                //		状态说明：审核中（绿）
                                bidPercentTV.setBackgroundResource(R.drawable.bg_btn_green);
                                bidPercentTV.setTextColor(mContext.getResources().getColor(R.color.my_invest_green));
                                break;
                        }
                        // Applications under review or rejected have no further detail: the arrow
                        // is hidden and the row disabled, and the click handler repeats the same
                        // check.
                        if ("SQZ".equals(entity.getStatus()) || "YJJ".equals(entity.getStatus())) {
                            iconRight.setVisibility(View.INVISIBLE);
                            showDetailRL.setEnabled(false);
                        }
                        // The success layout appears only after every view has been filled, and
                        // only when parsing produced an entity.
                        showLoadSuccessLayout();
                    }

                }
            });
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The handler reads entity at tap time, so taps before a successful load do nothing.
        findViewById(R.id.showDetailRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three must hold: a loaded entity, a non-empty status and an id.
                if (null != entity && !TextUtils.isEmpty(entity.getStatus())&& !TextUtils.isEmpty(bidId)) {
                    if ("SQZ".equals(entity.getStatus()) || "YJJ".equals(entity.getStatus())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The detail screen receives the same id under the key creditorId.
                    bundle.putString("creditorId",bidId);
                    StringUtils.startActivity(mContext,CreditorDetailActivity.class, bundle);
                }
            }
        });
    }


}
