/*
 * Investment screen for a transfer item: it shows the item details taken from the hosting
 * activity's intent extras, loads balance and remaining bid amount with InvestApi.toBid, and lets
 * the user enter and confirm an amount. The amount field sets the pay button's enabled state and
 * label. A click checks the agreement box and the 100 minimum, then shows a dialog whose
 * AmountClickListener calls doBid. doBid runs UIHelper.checkTransPre and sends InvestApi.doBid
 * only from its finish callback. The rid read in initView keys both requests.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.RechargeActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ToTransferInvestFragment extends BaseFragment {

    Button loginBT;
    EditText investMoneyET;
    private TextView topUpTV;
    AppCompatCheckBox agreeCB;
    private TextView titleTV;
    private TextView yearRateTV;
    private TextView deadlineTV;
    TextView bidAvailableMoneyTV;
    TextView balanceTV;
    private TextView agreementTV;
    private TextView profitAmountTV;
    /**
     * Set by getBundleData and sent with both the toBid load and the doBid request, so it must be
     * read before loadData runs.
     */
    String rid;
    private String deadline, yearRate, title, profitAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_v2;
    }

    @Override
    protected void initView(View v) {
        loginBT = (Button) v.findViewById(R.id.loginBT);
        investMoneyET = (EditText) v.findViewById(R.id.investMoneyET);
        topUpTV = (TextView) v.findViewById(R.id.topUpTV);
        agreeCB = (AppCompatCheckBox) v.findViewById(R.id.agreeCB);
        titleTV = (TextView) v.findViewById(R.id.titleTV);
        yearRateTV = (TextView) v.findViewById(R.id.yearRateTV);
        deadlineTV = (TextView) v.findViewById(R.id.deadlineTV);
        bidAvailableMoneyTV = (TextView) v.findViewById(R.id.bidAvailableMoneyTV);
        balanceTV = (TextView) v.findViewById(R.id.balanceTV);
        agreementTV = (TextView) v.findViewById(R.id.agreementTV);
        profitAmountTV = (TextView) v.findViewById(R.id.profitAmountTV);
        agreementTV.setText("《债权转让合同》");
        // Runs after every lookup above, because getBundleData writes into titleTV, yearRateTV,
        // deadlineTV and profitAmountTV.
        getBundleData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // LoadDataClickListener also reaches this method, so a retry repeats the same toBid
        // request with the same rid.
        toInvestBid(rid);
    }

    @Override
    protected void setListener() {
        super.setListener();
        investMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = investMoneyET.getText().toString();

                // Empty text or a value at or below zero, such as 0, disables the button; 250
                // enables it and appends 250 to its label.
                if (StringUtils.isEmpty(amount) || StringUtils.parseDouble(amount) <= 0) {
                    loginBT.setEnabled(false);
                    loginBT.setText("确认支付");
                } else {
                    loginBT.setEnabled(true);
                    loginBT.setText("确认支付 " + amount + "元");
                }
            }
        });

        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreeCB.isChecked()) {
                    AppContext.showToast("请同意《债权转让合同》");
                    return;
                }
                // Trimmed here, unlike the watcher's value, so surrounding spaces do not reach the
                // dialog or the bid request.
                final String amount = investMoneyET.getText().toString().trim();
                // Checked only after the agreement box, so 99.5 is rejected while 100 goes on to
                // the confirmation dialog.
                if (StringUtils.parseFloat(amount) < 100f) {
                    AppContext.showToast("起投金额不能低于100元");
                    return;
                }

                // Nothing is sent yet; the bid starts only when the dialog's AmountClickListener
                // fires with this same amount.
                showMessageDialog("温馨提示", "请确认您的投资金额：" + StringUtils.formatAmount(amount)
                        + "元", new AmountClickListener(ToTransferInvestFragment.this,amount));

            }


        });

        topUpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.startActivity(mContext, RechargeActivity.class);
            }
        });

        List<EditText> viewList = new ArrayList<>();
        viewList.add(investMoneyET);
        ViewUtils.setAllTextChangedListener(viewList, loginBT);

        agreementTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebActivity(mContext, "债权转让合同", "http://203.0.113.10/z.html");
            }
        });
    }

    private void getBundleData() {
        // Requires the intent to carry extras, and deadline must be present because replace is
        // called on it below.
        rid = mContext.getIntent().getExtras().getString("rid");
        title = mContext.getIntent().getExtras().getString("title");
        yearRate = mContext.getIntent().getExtras().getString("yearRate");
        deadline = mContext.getIntent().getExtras().getString("deadline");
        profitAmount = mContext.getIntent().getExtras().getString("profitAmount");
        profitAmountTV.setText("让利总额：" + StringUtils.formatAmount(profitAmount));
        titleTV.setText(title);
        yearRateTV.setText(yearRate);
        // Any month character in the passed deadline is removed before it is wrapped in the label,
        // so 6 with or without that suffix shows the same.
        deadlineTV.setText("期限" + deadline.replace("月", "") + "个月");
    }

    final void  doBid(final String amount){
        // The bid request is sent only from onFinish, so if checkTransPre does not finish, no bid
        // is sent.
        UIHelper.checkTransPre((BaseActivity) getActivity(), mHandler, new UIHelper.OnCheckTransFinishListener() {
            @Override
            public void onFinish() {
                InvestApi.doBid(rid, amount, new BaseResponseHandler() {
                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // The error toast still shows when the fragment has lost its activity;
                        // only the progress dismissal needs the activity.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadProgress();
                        }
                        AppContext.showToast(response.getErrMsg());
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        // Returning when detached skips both the progress dismissal and the
                        // dialog, since both use the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).dismissLoadProgress();
                        // The dialog is made non-cancelable, so its button is the only way out; it
                        // posts true under TransferInvest on RxBus and then finishes the activity.
                        showMessageDialog("投资成功！", "恭喜，您已成功投资" + amount + "元！",
                                "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RxBus.get().post("TransferInvest", true);
                                        getActivity().finish();
                                    }
                                }).setCancelable(false);
                    }

                });
            }
        });

    }

    private void toInvestBid(String rid) {
        InvestApi.toBid(rid, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Error code 100 shows the server's own message with no retry listener; any other
                // failure shows a generic message with tap-to-reload.
                if (response.getErrCode() == 100) {
                    showLoadingFailLayout(response.getErrMsg(), null);
                } else {
                    showLoadingFailLayout("加载失败，点击重试", new LoadDataClickListener(ToTransferInvestFragment.this));
                }
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                showLoadSuccessLayout();
                try {
                    // getString throws if either key is missing, and both are read before any
                    // label is set, so a missing remainAmount also leaves the balance unchanged;
                    // the exception is only printed.
                    JSONObject json = new JSONObject(response.getData());
                    String balance = json.getString("balance");
                    String remainAmount = json.getString("remainAmount");

                    // Empty values leave the labels with their previous text.
                    if (!StringUtils.isEmpty(balance))
                        balanceTV.setText("余额(" + StringUtils.formatAmount2(balance) + ")");
                    if (!StringUtils.isEmpty(remainAmount))
                        bidAvailableMoneyTV.setText("可投金额：" + StringUtils.formatAmount(remainAmount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
