/*
 * Lets the user apply to transfer one of their investments. initView reads the MyInvestEntity from
 * the hosting activity's Intent and fills in the summary. loadData asks the server whether this
 * record can be transferred and reveals the form only if it can. The apply button checks the
 * discount amount and asks for confirmation. doApply then runs the trade pre-check through
 * UIHelper and submits the request. On success, a dialog that cannot be cancelled closes the
 * activity.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

/**
 * 申请债权转让：我的投资记录详情里点“申请转让”进入，填写让利金额后提交申请
 */
public class TransferApplyFragment extends BaseFragment {

    /**
     * 由投资记录详情以"MyInvestEntity"传入的投资记录
     */
    private MyInvestEntity investEntity;

    private TextView titleTV;
    private TextView amountTV;
    private TextView collectAmountTV;
    private TextView yearRateTV;
    private EditText profitAmountET;
    private Button applyBT;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer_apply;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Read from the activity's Intent, not the fragment arguments. If the Intent has no
        // extras, this line throws.
        investEntity = (MyInvestEntity) mContext.getIntent().getExtras().getSerializable("MyInvestEntity");
        titleTV = (TextView) view.findViewById(R.id.tv_transfer_title);
        amountTV = (TextView) view.findViewById(R.id.tv_transfer_invest_amount);
        collectAmountTV = (TextView) view.findViewById(R.id.tv_transfer_collect_amount);
        yearRateTV = (TextView) view.findViewById(R.id.tv_transfer_year_rate);
        profitAmountET = (EditText) view.findViewById(R.id.et_transfer_profit_amount);
        applyBT = (Button) view.findViewById(R.id.bt_transfer_apply);

        // The summary is filled in only when a record was passed.
        if (investEntity != null) {
            titleTV.setText(StringUtils.getAvailableString(investEntity.getTitle()));
            amountTV.setText(StringUtils.getAvailableString(investEntity.getAmount()));
            collectAmountTV.setText(StringUtils.getAvailableString(investEntity.getAmt()));
            yearRateTV.setText(StringUtils.getAvailableString(investEntity.getYearRate()));
        }
    }

    /**
     * 先询问服务器这条记录能否申请转让，能申请才显示表单
     */
    @Override
    protected void loadData() {
        super.loadData();
        // The form stays hidden until this check succeeds and showLoadSuccessLayout reveals it.
        UserApi.myInvestToApply(investEntity.getId(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // 错误码100为不能申请的说明，不提供重试
                if (response.getErrCode() == 100) {
                    // No click listener is passed, so this message offers no retry.
                    showLoadingFailLayout(response.getErrMsg(), null);
                } else {
                    showLoadingFailLayout("加载失败，点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying repeats the whole availability check from the start.
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        applyBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                final String profitAmount = profitAmountET.getText().toString().trim();
                if (StringUtils.isEmpty(profitAmount)) {
                    AppContext.showToast("请输入让利金额");
                    return;
                }
                // 让利不能达到待收本金
                double collectAmount = StringUtils.parseDouble(investEntity.getAmt());
                // The check applies only when the pending principal parses to more than 0. With a
                // principal of 1000, an input of 1000 is rejected and 999.99 passes.
                if (collectAmount > 0 && StringUtils.parseDouble(profitAmount) >= collectAmount) {
                    AppContext.showToast("让利金额须小于待收本金");
                    return;
                }
                showMessageDialog("温馨提示", "请确认：申请转让该笔投资，让利金额" + StringUtils.formatAmount3(profitAmount) + "元。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is submitted only after the user confirms it in the dialog.
                        doApply(profitAmount);
                    }
                });
            }
        });
    }

    /**
     * 交易前安全检查通过后提交转让申请
     */
    final void doApply(final String profitAmount) {
        // The request is sent from onFinish, which UIHelper.doTradePre calls once its check
        // completes.
        UIHelper.doTradePre((BaseActivity) getActivity(), new UIHelper.OnCheckTransFinishListener() {
            @Override
            public void onFinish() {
                // The Bean carries the record id and the discount as the trimmed string the user
                // typed, not a parsed number.
                Bean b = new Bean();
                b.setId(investEntity.getId());
                b.setAmount(profitAmount);
                UserApi.myInvestApply(b, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        // The success dialog cannot be cancelled, so its button, which finishes
                        // the activity, is the only way out.
                        super.onRequestSuccess(response);
                        ((BaseActivity) getActivity()).dismissLoadProgress();
                        // 关闭后回到投资记录详情，详情在onResume里刷新申请状态
                        showMessageDialog("申请成功！", "您的转让申请已提交，请等待审核。", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.finish();
                            }
                        }).setCancelable(false);
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        ((BaseActivity) getActivity()).dismissLoadProgress();
                        // Shows the server's error message; the form stays open so the user can
                        // try again.
                        AppContext.showToast(response.getErrMsg());
                    }
                });
            }
        });
    }
}
