/*
 * Shows the experience account's balance, total amount and earnings from a single request, and its
 * join button opens the experience bidding screen. On success the three amounts are formatted and
 * the content layout replaces the loading state. On failure a fail layout offers a retry that
 * calls loadData again. showExpBills opens the experience bill page in the shared simple-back
 * container.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ExpAccountEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

/**
 * 体验账户Fragment
 */
public class ExpAccountFragment extends BaseFragment {

    TextView amountTV, dueinAmounTV, earningsTV;
    private Button joinBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exp_acount;
    }

    @Override
    protected void initView(View rootView) {
        amountTV = (TextView) rootView.findViewById(R.id.amount);
        dueinAmounTV = (TextView) rootView.findViewById(R.id.duein_amount);
        joinBtn = (Button) rootView.findViewById(R.id.btn_join_exp);
        earningsTV = (TextView) rootView.findViewById(R.id.earnings);
    }

    @Override
    protected void loadData() {
        super.loadData();

        UserApi.getLearnAmountTotal(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);

                // The response data is parsed as one JSON object into ExpAccountEntity.
                ExpAccountEntity entity = new Gson().fromJson(response.getData(), ExpAccountEntity.class);

                amountTV.setText(StringUtils.formatAmount(entity.getBalance(), false));
                // The due-in view displays the entity's total amount.
                dueinAmounTV.setText(StringUtils.formatAmount(entity.getTotalAmount(), false));
                earningsTV.setText(StringUtils.formatAmount(entity.getEarnings(), false));
                // The content layout is shown only after all three amounts are set.
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);

                // The retry listener re-runs loadData, which issues the same request again and
                // shows either the content or the fail layout.
                showLoadingFailLayout(mContext.getResources().getString(R.string.hint_loading_fail2), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExperienceBidActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 体验账单
     */
    public void showExpBills() {
        // Opens the bill list inside the generic container by passing the EXPERIENCEBILL page key.
        UIHelper.showSimpleBack(mContext, SimpleBackPage.EXPERIENCEBILL);
    }
}
