/*
 * Shows the detail of one investment record. initView fills the header from the record passed in
 * the "MyInvestEntity" intent extra, then creates the presenter and requests the rest. refreshView
 * is the presenter's callback: it fills the totals, the repayment plan and the borrower list.
 * mPresenter is created only when a record was passed, so refreshData does nothing without one and
 * the page keeps its empty header. The repayment adapter is built once and reused, while the
 * borrower adapter is rebuilt on every refreshView.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.MyInvestHntLoanerAdapter;
import com.quavito.onepurse.activity.user.adapter.MyInvestHntRepayAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.MyListView;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.v2.base.BaseMvpFragment;
import com.quavito.onepurse.v2.module.user.presenter.IMyInvestRecordDetialPresenterImpl;
import com.quavito.onepurse.v2.module.user.view.IMyInvestRecordDetialView;

import java.util.List;

/**
 * 我的投资：惠农通投资详情（SimpleBackPage.INVEST_HNT_DETAIL）
 * 投资列表把记录按 "MyInvestEntity" 传来；详情（待收、回款计划、帮助的借款人）按投资id和组编号取。
 */
public class MyInvestHntDetailFragment extends BaseMvpFragment<IMyInvestRecordDetialPresenterImpl> implements IMyInvestRecordDetialView {

    private TextView titleTV;
    private TextView statusTV;
    private TextView investTimeTV;
    private TextView investAmountTV;
    private TextView totalCountTV;
    private TextView collectAmountTV;
    private TextView collectInterestTV;
    private LinearLayout repayLL;
    private MyListView repayListView;
    private LinearLayout helpedLL;
    private MyListView borrowerListView;
    /**
     * Created once in initView and attached to its list; refreshView only hands it new data.
     */
    private MyInvestHntRepayAdapter repayAdapter;
    /**
     * Source of the header, and of the id and group code used in every detail request and by the
     * borrower adapter.
     */
    private MyInvestEntity myInvestEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinvest_hnt_detail;
    }

    @Override
    protected void initView(View view) {
        titleTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_title);
        statusTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_status);
        investTimeTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_investtime);
        investAmountTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_amount);
        totalCountTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_total);
        collectAmountTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_collect_amount);
        collectInterestTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_detail_tv_collect_interest);
        repayLL = (LinearLayout) view.findViewById(R.id.fragment_myinvest_hnt_detail_ll_repay);
        repayListView = (MyListView) view.findViewById(R.id.fragment_myinvest_hnt_detail_lv_repay);
        helpedLL = (LinearLayout) view.findViewById(R.id.fragment_myinvest_hnt_detail_ll_loaner);
        borrowerListView = (MyListView) view.findViewById(R.id.fragment_myinvest_hnt_detail_lv_loaner);
        repayAdapter = new MyInvestHntRepayAdapter();
        repayListView.setAdapter(repayAdapter);

        myInvestEntity = (MyInvestEntity) getActivity().getIntent().getSerializableExtra("MyInvestEntity");
        // 列表里已有的内容先显示，详情回来后再补全
        if (myInvestEntity != null) {
            titleTV.setText(StringUtils.getAvailableString(myInvestEntity.getTitle()));
            statusTV.setText(StringUtils.getInvestStatus(myInvestEntity.getStatus(), true));
            investTimeTV.setText(StringUtils.getAvailableString(myInvestEntity.getDate()));
            investAmountTV.setText(StringUtils.getAvailableString(myInvestEntity.getAmount()));
            // The presenter exists only when a record was passed, and refreshData relies on that
            // as its guard.
            mPresenter = new IMyInvestRecordDetialPresenterImpl(this);
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // mPresenter is still null when no record was passed, so this never dereferences a null
        // myInvestEntity.
        if (mPresenter != null) {
            // Requests the detail by record id and group code, passing the type "hnt" and the
            // collection path as given.
            mPresenter.getMyInvestDetial(myInvestEntity.getId(), myInvestEntity.getGroupCode(), "hnt", "/user/hnt/listCollection");
        }
    }

    @Override
    public void refreshView(MyInvestEntity detail) {
        // A null detail leaves every view as it was, including the header filled from the list
        // record.
        if (detail == null) {
            return;
        }
        // Each amount passes through getAvailableString before display, the same way the header
        // fields do.
        totalCountTV.setText(StringUtils.getAvailableString(detail.getAmtAndInst()));
        collectAmountTV.setText(StringUtils.getAvailableString(detail.getAmt()));
        collectInterestTV.setText(StringUtils.getAvailableString(detail.getInst()));

        // 回款计划时间线，没有时整块隐藏
        List<MyInvestEntity.RepaymentPlan> plans = detail.getBidRepayRecordList();
        // A refresh can switch this section between visible and hidden, so both branches set
        // visibility explicitly.
        if (plans != null && plans.size() > 0) {
            repayAdapter.setData(plans);
            repayLL.setVisibility(View.VISIBLE);
        } else {
            repayLL.setVisibility(View.GONE);
        }

        // 帮助的借款人，没有时整块隐藏
        List<MyInvestEntity.Lenders> lenders = detail.getLenders();
        if (lenders != null && lenders.size() > 0) {
            // A new adapter is built on each refresh and given the record's id and group code
            // along with the lender list.
            MyInvestHntLoanerAdapter borrowerAdapter = new MyInvestHntLoanerAdapter(myInvestEntity.getId(), myInvestEntity.getGroupCode());
            borrowerAdapter.setData(lenders);
            borrowerListView.setAdapter(borrowerAdapter);
            helpedLL.setVisibility(View.VISIBLE);
        } else {
            helpedLL.setVisibility(View.GONE);
        }
    }
}
