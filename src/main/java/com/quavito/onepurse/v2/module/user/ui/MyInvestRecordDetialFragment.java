/*
 * Shows the details of one investment record, read from the hosting activity's intent extra
 * "MyInvestEntity". The record's type picks between two layouts: "loan" records and every other
 * type. initView binds the views first. It then either renders straight from the intent data or
 * creates a presenter that fetches details and calls back into refreshView. For loan records,
 * refreshView also fills a repayment list sorted by date. onResume re-fetches loan records in four
 * statuses through refreshData, and onClick routes taps to detail, agreement and transfer-apply
 * screens.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.MyListView;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.v2.base.BaseMvpFragment;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;
import com.quavito.onepurse.v2.module.user.presenter.IMyInvestRecordDetialPresenterImpl;
import com.quavito.onepurse.v2.module.user.view.IMyInvestRecordDetialView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyInvestRecordDetialFragment extends BaseMvpFragment<IMyInvestRecordDetialPresenterImpl> implements View.OnClickListener, IMyInvestRecordDetialView {
    private TextView loanTitleTV;
    private TextView loanStatusTV;
    private TextView totalCountTV;
    private TextView collectAmountTV;
    private TextView collectInterestTV;
    private TextView buyAccountTV;
    private TextView yuanTV;
    private TextView showTV1;
    private TextView showTV2;
    private TextView showTV3;
    private TextView showTV4;
    private TextView showTV5;
    private Button applyBT;
    private TextView profitAmountTV;
    private TextView interestTV;
    private TextView endTimeTV;
    private TextView descTV;
    private TextView bidTimeTv;
    private Button loanHetongBT;
    private Button zhuanHetongBT;
    private Button yuanZhaiBT;
    private LinearLayout incomeLL;
    private MyListView sListView;
    /**
     * Replaced by the fetched repayment list in refreshView, which then sorts it in place.
     */
    private List<MyInvestEntity.RepaymentPlan> list = new ArrayList<MyInvestEntity.RepaymentPlan>();
    private MyInvestRecordDetailAdapter mListAdapter;
    /**
     * Copied from the intent entity in initView. It stays null if no entity was passed, and then
     * onResume does nothing.
     */
    private String type;
    private String zhaiId;
    /**
     * The record from the intent, passed to click targets. refreshView receives a separate fetched
     * entity.
     */
    private MyInvestEntity myInvestEntity;
    private RelativeLayout bidDetialRL;

    /**
     * Fills the header and the type-specific fields. Bid time and status are read from the intent
     * entity field, while the other values come from the argument, so after a fetch those two
     * still show the intent values.
     */
    private void setViewData(MyInvestEntity myInvestEntity) {
        bidTimeTv.setText(StringUtils.getAvailableString(this.myInvestEntity.getDate()));
        loanStatusTV.setText(StringUtils.getInvestStatus(this.myInvestEntity.getStatus()));
        loanTitleTV.setText(StringUtils.getAvailableString(myInvestEntity.getTitle()));
        totalCountTV.setText(StringUtils.getAvailableString(myInvestEntity.getAmtAndInst()));
        collectAmountTV.setText(StringUtils.getAvailableString(myInvestEntity.getAmt()));
        collectInterestTV.setText(StringUtils.getAvailableString(myInvestEntity.getInst()));
        // Loan records fill the generic showTV1 to showTV4 rows. Other types fill the purchase and
        // transfer fields instead.
        if ("loan".equals(type)) {
            showTV1.setText(StringUtils.getAvailableString(myInvestEntity.getLender()));
            showTV2.setText(StringUtils.getAvailableString(myInvestEntity.getIdCard()));
            showTV3.setText(StringUtils.getAvailableString(myInvestEntity.getCreditAmount()));
            showTV4.setText(StringUtils.getAvailableString(myInvestEntity.getDeadline()));
        } else {
            buyAccountTV.setText(StringUtils.getAvailableString(myInvestEntity.getBjamount()));
            yuanTV.setText(StringUtils.getAvailableString(myInvestEntity.getCreditAmount()));
            profitAmountTV.setText(StringUtils.getAvailableString(myInvestEntity.getProfitAmount()));
            interestTV.setText(StringUtils.getAvailableString(myInvestEntity.getInterestDate()));
            endTimeTV.setText(StringUtils.getAvailableString(myInvestEntity.getEndDate()));
            descTV.setText(StringUtils.getAvailableString(myInvestEntity.getDesc()));
        }
    }

    /**
     * Must run before setViewData or setListener, because both dereference these fields.
     */
    private void setViewId(View view) {
        loanTitleTV = (TextView) view.findViewById(R.id.loanTitleTV);
        bidTimeTv = (TextView) view.findViewById(R.id.bidTimeTv);
        loanStatusTV = (TextView) view.findViewById(R.id.loanStatusTV);
        totalCountTV = (TextView) view.findViewById(R.id.totalCountTV);
        collectAmountTV = (TextView) view.findViewById(R.id.collectAmountTV);
        collectInterestTV = (TextView) view.findViewById(R.id.collectInterestTV);
        showTV1 = (TextView) view.findViewById(R.id.showTV1);
        showTV2 = (TextView) view.findViewById(R.id.showTV2);
        showTV3 = (TextView) view.findViewById(R.id.showTV3);
        showTV4 = (TextView) view.findViewById(R.id.showTV4);
        showTV5 = (TextView) view.findViewById(R.id.showTV5);
        sListView = (MyListView) view.findViewById(R.id.sListView);
        incomeLL = (LinearLayout) view.findViewById(R.id.incomeLL);
        loanHetongBT = (Button) view.findViewById(R.id.loanHetongBT);
        applyBT = (Button) view.findViewById(R.id.applyBT);

        buyAccountTV = (TextView) view.findViewById(R.id.buyAccountTV);
        // The transfer-only fields are bound to the generic showTV6 to showTV10 IDs, so the field
        // names and layout IDs differ.
        yuanTV = (TextView) view.findViewById(R.id.showTV6);
        profitAmountTV = (TextView) view.findViewById(R.id.showTV7);
        interestTV = (TextView) view.findViewById(R.id.showTV8);
        endTimeTV = (TextView) view.findViewById(R.id.showTV9);
        descTV = (TextView) view.findViewById(R.id.showTV10);
        buyAccountTV = (TextView) view.findViewById(R.id.buyAccountTV);
        bidDetialRL = (RelativeLayout) view.findViewById(R.id.bidDetialRL);
        yuanZhaiBT = (Button) view.findViewById(R.id.yuanZhaiBT);
        zhuanHetongBT = (Button) view.findViewById(R.id.zhuanHetongBT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinvest_detail;
    }

    @Override
    protected void initView(View mView) {
        setViewId(mView);
        // If the extra is absent, nothing is filled and no presenter is created.
        myInvestEntity = (MyInvestEntity) getActivity().getIntent().getSerializableExtra("MyInvestEntity");
        if (myInvestEntity != null) {
            type = myInvestEntity.getType();
            if ("loan".equals(type)) {
                mView.findViewById(R.id.zhuanIV).setVisibility(View.GONE);
                // For the statuses that onResume reloads, the presenter is only created here. The
                // data is fetched by refreshData from onResume.
                if ("HKZ".equals(myInvestEntity.getStatus()) || "YJS".equals(myInvestEntity.getStatus()) || "已结清".equals(myInvestEntity.getStatus()) || "YJQ".equals(myInvestEntity.getStatus())) {
                    mPresenter = new IMyInvestRecordDetialPresenterImpl(this);
                } else {
                    // Loan records in any other status render from the intent data alone, with no
                    // network call, and hide the showRL5 row and the loading view.
                    setViewData(myInvestEntity);
                    bidTimeTv.setText(StringUtils.getAvailableString(myInvestEntity.getDate()));
                    mView.findViewById(R.id.showRL5).setVisibility(View.GONE);
                    mView.findViewById(R.id.loadingLL).setVisibility(View.GONE);
                }
            } else {
                // Non-loan records swap the default section for the transfer-detail and purchase
                // sections. They fetch at once from the credit-details path and are not reloaded
                // on resume.
                mView.findViewById(R.id.defaultLL).setVisibility(View.GONE);
                mView.findViewById(R.id.zhuanDtialLL).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.buyLL).setVisibility(View.VISIBLE);
                mPresenter = new IMyInvestRecordDetialPresenterImpl(this);
                mPresenter.getMyInvestDetial(myInvestEntity.getId(), myInvestEntity.getGroupCode(), type, "/user/credit/creditDetails");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A bundle is built only for the targets that take arguments.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.bidDetialRL:
                // Credit records open the creditor detail screen keyed by applyId, and loan
                // records open the loan detail screen. Any other type ignores the tap.
                if (StringUtils.equals(type, "credit")) {
                    bundle = new Bundle();
                    bundle.putString("creditorId", myInvestEntity.getApplyId());
                    StringUtils.startActivity(mContext, CreditorDetailActivity.class, bundle);
                } else if (StringUtils.equals(type, "loan")) {
                    UIHelper.showScatterInvestDetailActivity(mContext, myInvestEntity.getLoanId(), false);
                }
                break;
            case R.id.loanHetongBT:
                UIHelper.showLoanAgreement(mContext, myInvestEntity.getLoanId());
                break;
            case R.id.applyBT:
                bundle = new Bundle();
                bundle.putSerializable("MyInvestEntity", myInvestEntity);
                // The whole record is forwarded under the same "MyInvestEntity" key that initView
                // reads.
                UIHelper.showSimpleBack2Bundle(getActivity(), SimpleBackPage.TRANSFER_APPLY, bundle);
                break;
            case R.id.yuanZhaiBT:
                UIHelper.showScatterInvestDetailActivity(mContext, myInvestEntity.getLoanId(), false);
                break;
            case R.id.zhuanHetongBT:
                // Appending an empty string turns a null applyId into the text "null" instead of
                // passing null.
                UIHelper.showZhaiAgreement(mContext, myInvestEntity.getApplyId() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("loan".equals(type)) {
            if ("HKZ".equals(myInvestEntity.getStatus()) || "YJS".equals(myInvestEntity.getStatus()) || "已结清".equals(myInvestEntity.getStatus()) || "YJQ".equals(myInvestEntity.getStatus())) {
                refreshData();
            }
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // mPresenter must already exist here. initView creates it for non-loan records and for
        // loan records in the statuses that onResume reloads.
        mPresenter.getMyInvestDetial(myInvestEntity.getId(), myInvestEntity.getGroupCode(), type, "/user/listCollection");

    }

    @Override
    public void refreshView(MyInvestEntity myInvestEntity) {
        if (myInvestEntity != null) {
            if ("loan".equals(type)) {
                setViewData(myInvestEntity);
                // The remaining-period row is filled only on this loan path.
                showTV5.setText(StringUtils.getAvailableString(myInvestEntity.getRemainPeriod()));
                // The apply button's state is derived from the record's two credit-status values.
                ViewUtils.setApplyBTStatus(myInvestEntity.isCreditStatus(), myInvestEntity.getApplyCreditStatus(), applyBT);
                // A null or empty repayment list leaves incomeLL and the current list untouched.
                if (myInvestEntity.getBidRepayRecordList() != null && myInvestEntity.getBidRepayRecordList().size() > 0) {
                    incomeLL.setVisibility(View.VISIBLE);
                    list = myInvestEntity.getBidRepayRecordList();
                    // Sorts the fetched list in place by repayment date, with missing dates last.
                    // list and the entity share the same list object.
                    Collections.sort(list, new RepaymentDateComparator(this));
                    // A new adapter is created and attached on each refresh, not updated in place.
                    mListAdapter = new MyInvestRecordDetailAdapter();
                    mListAdapter.setData(list);
                    sListView.setAdapter(mListAdapter);
                }
            } else {
                // Stores the fetched record's id, then fills the transfer fields through
                // setViewData.
                zhaiId = myInvestEntity.getId();
                setViewData(myInvestEntity);

            }
        }
    }

    @Override
    protected void setListener() {
        // Registers this fragment for the five clickable views that setViewId bound.
        super.setListener();
        applyBT.setOnClickListener(this);
        loanHetongBT.setOnClickListener(this);
        zhuanHetongBT.setOnClickListener(this);
        yuanZhaiBT.setOnClickListener(this);
        bidDetialRL.setOnClickListener(this);
    }
}
