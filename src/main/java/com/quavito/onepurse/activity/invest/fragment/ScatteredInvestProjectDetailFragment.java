/*
 * Shows the details of one scattered-investment bid, identified by rid. initView binds the views
 * and hides the four RL sections when isFromHnt is true. loadData calls InvestApi.getBidDetail,
 * parses the response data with Gson into a ScatteredInvestmentEntity and fills the text views. It
 * also tells whichever of the two detail activities hosts the fragment whether the load succeeded
 * or failed. Any "TransferInvest" post on RxBus reloads the data; the subscription is made in
 * initRxBus and removed in onDestroy. Tapping the repayment-way text opens an explanation dialog,
 * but only for two known values.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.ScatterFromHntDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import rx.functions.Action1;
import rx.Observable;

/**
 * rid and isFromHnt are also kept in the arguments, so a fragment re-created by the system through
 * the no-argument constructor reads them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class ScatteredInvestProjectDetailFragment extends BaseFragment {
    /**
     * Bid id sent to getBidDetail on every load and refresh. It is set by the two-argument
     * constructor and read back from the arguments in onCreate.
     */
    private String rid;

    RelativeLayout repaymentWayRL;
    //还款方式
    TextView repaymentWayTV;

    //担保说明
    RelativeLayout safeRL;
    TextView safeTV;

    LinearLayout loanDescLL;
    //借款描述
    TextView loanDescTV;

    //年化收益率
    TextView investYearRateTV;
    //发布日期
    TextView publishTimeTV;
    //还款来源
    TextView repaymentSourceTV;
    //借款单位
    TextView lenderTV;
    //所属区域
    TextView areaTV;
    TextView fullTimeTV;
    //贷款放款日期
    TextView releaseTimeTV;
    //债权总金额
    TextView creditAmountTV;

    //融资期限
    TextView endDateTV;

    /**
     * When true, initView hides RL1 to RL4. It comes from the constructor and is restored from the
     * arguments.
     */
    private boolean isFromHnt;
    private RelativeLayout RL1;
    private RelativeLayout RL2;

    private RelativeLayout RL3;
    private RelativeLayout RL4;
    private Observable<Boolean> mRefreshObservable;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scattered_invest_project_detail;
    }

    public ScatteredInvestProjectDetailFragment() {
    }

    /**
     * The fields are set here and again in onCreate from the same arguments, so both paths end
     * with the same values.
     */
    public ScatteredInvestProjectDetailFragment(String rid, boolean isFromHnt) {
        this.isFromHnt = isFromHnt;
        this.rid = rid;
        Bundle args = new Bundle();
        args.putString("rid", rid);
        args.putBoolean("isFromHnt", isFromHnt);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys the two-argument constructor wrote. A missing boolean key reads as
        // false, so those sections stay visible.
        rid = getArguments().getString("rid");
        isFromHnt = getArguments().getBoolean("isFromHnt");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        repaymentWayRL = (RelativeLayout) view.findViewById(R.id.repayment_way_info_rl);
        repaymentWayTV = (TextView) view.findViewById(R.id.repayment_way_tv);
        safeRL = (RelativeLayout) view.findViewById(R.id.safe_rl);
        safeTV = (TextView) view.findViewById(R.id.transferer_aptitude_tv);
        loanDescLL = (LinearLayout) view.findViewById(R.id.loan_desc_ll);
        investYearRateTV = (TextView) view.findViewById(R.id.invest_yearrate);
        publishTimeTV = (TextView) view.findViewById(R.id.publish_time);
        creditAmountTV = (TextView) view.findViewById(R.id.credit_amount);
        endDateTV = (TextView) view.findViewById(R.id.end_date);
        lenderTV = (TextView) view.findViewById(R.id.project_info_lender);
        areaTV = (TextView) view.findViewById(R.id.project_info_area);
        fullTimeTV = (TextView) view.findViewById(R.id.project_info_fullTime);
        repaymentSourceTV = (TextView) view.findViewById(R.id.project_info_repaymentSource);
        releaseTimeTV = (TextView) view.findViewById(R.id.project_info_releaseTime);
        loanDescTV = (TextView) view.findViewById(R.id.activity_introduce);
        RL1 = (RelativeLayout) view.findViewById(R.id.RL1);
        RL2 = (RelativeLayout) view.findViewById(R.id.RL2);
        RL3 = (RelativeLayout) view.findViewById(R.id.RL3);
        RL4 = (RelativeLayout) view.findViewById(R.id.RL4);
        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if (isFromHnt) {
            RL1.setVisibility(View.GONE);
            RL2.setVisibility(View.GONE);
            RL3.setVisibility(View.GONE);
            RL4.setVisibility(View.GONE);
        } else {
            RL1.setVisibility(View.VISIBLE);
            RL2.setVisibility(View.VISIBLE);
            RL3.setVisibility(View.VISIBLE);
            RL4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Also reached through refreshData, so each refresh reissues the same request with the
        // current rid.
        InvestApi.getBidDetail(rid, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                // If the parsed entity is null, nothing on screen changes and the host activity
                // gets neither loadSuccess nor loadFail.
                ScatteredInvestmentEntity entity = gson.fromJson(response.getData(), ScatteredInvestmentEntity.class);
                if (entity != null) {
                    // Optional rows are only switched on here, never off. After one successful
                    // load, they keep their visibility and last text on later refreshes.
                    if (StringUtils.isNotEmpty(entity.getLoanDesc())) {
                        loanDescLL.setVisibility(View.VISIBLE);
                        loanDescTV.setText(entity.getLoanDesc());
                    }
                    if (StringUtils.isNotEmpty(entity.getLoanAddr())) {
                        safeRL.setVisibility(View.VISIBLE);
                        // The loan address value is placed inside quotes in the fixed guarantee
                        // sentence shown in safeTV.
                        safeTV.setText("此借款项目经过\"" + entity.getLoanAddr() + "\"的调查人员实地调查并提供担保，可放心投资！");
                    }
                    investYearRateTV.setText(entity.getYearRate());
                    publishTimeTV.setText(entity.getPublishTime());
                    repaymentSourceTV.setText(entity.getRepaymentSource());
                    // The end date is written only when it is non-empty; otherwise the view keeps
                    // whatever text it already had.
                    if (StringUtils.isNotEmpty(entity.getEndDate())) {
                        endDateTV.setText(entity.getEndDate());
                    }
                    lenderTV.setText(entity.getLender());
                    areaTV.setText(entity.getArea());
                    fullTimeTV.setText(entity.getFullTime());
                    releaseTimeTV.setText(entity.getReleaseTime());
                    creditAmountTV.setText(entity.getCreditAmount());

                    // mContext is checked against both host activities so that loadSuccess and
                    // resetHeadInfo reach the right one. Any other host gets no callback, but the
                    // fields are still filled.
                    if (mContext instanceof ScatterInvestDetailActivity) {
                        ((ScatterInvestDetailActivity) mContext).loadSuccess();
                        ((ScatterInvestDetailActivity) mContext).resetHeadInfo(entity);
                    } else if (mContext instanceof ScatterFromHntDetailActivity) {
                        ((ScatterFromHntDetailActivity) mContext).loadSuccess();
                        ((ScatterFromHntDetailActivity) mContext).resetHeadInfo(entity);
                    }
                    String repaymentWay = entity.getRepaymentWay();

                    // Unlike the rows above, this row is toggled both ways, so an empty repayment
                    // way hides it again on refresh.
                    if (StringUtils.isNotEmpty(repaymentWay)) {
                        repaymentWayRL.setVisibility(View.VISIBLE);
                        repaymentWayTV.setText(repaymentWay);
                    } else {
                        repaymentWayRL.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Failure is dispatched to the hosts the same way as success, so each host hears
                // about exactly one outcome per response that arrives.
                if (mContext instanceof ScatterInvestDetailActivity) {
                    ((ScatterInvestDetailActivity) mContext).loadFail();
                } else if (mContext instanceof ScatterFromHntDetailActivity) {
                    ((ScatterFromHntDetailActivity) mContext).loadFail();
                }
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        // The Boolean payload is ignored; any post on the "TransferInvest" tag triggers a full
        // reload.
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                refreshData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same tag and observable used in initRxBus are passed here, so this fragment's
        // subscriber stops receiving refresh posts.
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

    @Override
    protected void setListener() {
        super.setListener();
        repaymentWayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the text shown equals one of these two exact strings.
                // Any other repayment way does nothing on tap.
                String s = repaymentWayTV.getText().toString();
                if (StringUtils.equals(s, "等本等息")) {
                    showMessageDialog(s, "等本等息还款法是指在每月还款期内，每月偿还同等金额的本金和同等金额的利息。", "知道了", null);
                } else if (StringUtils.equals(s, "先息后本")) {
                    showMessageDialog(s, "先息后本还款法是指每月偿还相同额度的利息，借款到期日一次性归还借款本金。", "知道了", null);
                }
            }
        });
    }
}
