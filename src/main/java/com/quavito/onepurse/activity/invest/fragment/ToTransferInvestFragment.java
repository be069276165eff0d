/*
 * Shows the investment screen for a transfer project and submits a bid for it. initView binds the
 * views, fills the project details from the hosting activity's intent extras and builds the
 * agreement link. loadData fetches the user's balance and the amount still open for investment,
 * and it runs again when a "recharge_success" event is posted on RxBus. The pay button checks the
 * agreement box and a 100 yuan minimum, asks for confirmation, and then doBid runs the trade
 * pre-check before sending the bid. A successful bid posts "TransferInvest" and closes the
 * activity.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.UIHelper.OnCheckTransFinishListener;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.Observable;

/**
 * 惠农转让项目投标界面
 */
public class ToTransferInvestFragment extends BaseFragment {

    /**
     * Views shared with the listeners in setListener and the network callbacks; initView assigns
     * them, so they are null until it has run.
     */
    TextView balanceTV;
    TextView bidAvailableMoneyTV;
    EditText investMoneyET;
    private TextView topUpTV;
    AppCompatCheckBox agreeCB;
    TextView loginBT;

    private TextView titleTV;
    private TextView yearRateTV;
    TextView deadlineTV;
    private TextView profitAmountTV;
    private TextView agreementTV;// 协议
    /**
     * 接收到值刷新余额、可投金额
     */
    private Observable<Boolean> mObservalbe;

    /**
     * Project id read from the "rid" extra; both the balance query and the bid submission send it.
     */
    String rid;
    private String title;
    private String yearRate;
    private String deadline;
    private String profitAmount;
    /**
     * Yearly rate with its "%" sign removed and passed through StringUtils.formatHundred; the
     * profit calculator link uses it as the rate.
     */
    String realRate;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_to_transfer_invest;
    }

    @Override
    protected void initView(View view) {
        loginBT = (TextView) view.findViewById(R.id.login_button);
        investMoneyET = (EditText) view.findViewById(R.id.app_invest_money_editText);
        topUpTV = (TextView) view.findViewById(R.id.app_invest_money_textView);
        agreeCB = (AppCompatCheckBox) view.findViewById(R.id.remember_password_checkBox);

        titleTV = (TextView) view.findViewById(R.id.title);
        yearRateTV = (TextView) view.findViewById(R.id.app_invest_interestRate);
        deadlineTV = (TextView) view.findViewById(R.id.app_invest_deadline);
        bidAvailableMoneyTV = (TextView) view.findViewById(R.id.app_invest_availableMoney);
        balanceTV = (TextView) view.findViewById(R.id.app_invest_balance_textView);
        agreementTV = (TextView) view.findViewById(R.id.agreement_textView);
        profitAmountTV = (TextView) view.findViewById(R.id.app_invest_profitAmount);

        // Has to run after the views are bound, because it writes the extras straight into
        // titleTV, yearRateTV, deadlineTV and profitAmountTV.
        getBundleData();

        initAgreement();
    }

    /**
     * Builds the agreement sentence so that only the bracketed agreement name is clickable and
     * coloured, and it opens in a web page. LinkTouchMovementMethod is set so that taps on that
     * span reach its click listener.
     */
    private void initAgreement() {
        String str = "我已阅读并同意" + "《惠农团服务协议》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        StringUtils.setTextClick(ssb, false, str, "《惠农团服务协议》", getResources().getColor(R.color.blue), getResources()
                .getColor(R.color.color_999999), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UIHelper.showWebActivity(mContext, "惠农团服务协议", "http://agreement.example:53102/p2p/service/agreement.html");
            }
        });
        agreementTV.setText(ssb);
        agreementTV.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Reads every project field from the activity's intent extras, not from fragment arguments.
     */
    private void getBundleData() {
        rid = mContext.getIntent().getExtras().getString("rid");
        title = mContext.getIntent().getExtras().getString("title");
        yearRate = mContext.getIntent().getExtras().getString("yearRate");
        deadline = mContext.getIntent().getExtras().getString("deadline");
        profitAmount = mContext.getIntent().getExtras().getString("profitAmount");
        profitAmountTV.setText("让利总额：" + StringUtils.formatAmount(profitAmount));
        titleTV.setText(title);
        yearRateTV.setText(yearRate);
        // Strips any "月" from the deadline and wraps the number in a fixed prefix and suffix, so
        // "3月" is shown as "期限3个月". The calculator click later removes the same prefix and suffix
        // to get "3" back.
        deadlineTV.setText("期限" + deadline.replace("月", "") + "个月");

        realRate = StringUtils.formatHundred(StringUtils.removeSymbol(yearRate, "%"));
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        // The subscription lasts until onDestroy unregisters it. Until then, every true value
        // posted after a recharge reloads the balance and the amount still open for investment.
        mObservalbe = RxBus.get().register("recharge_success", Boolean.class);
        mObservalbe.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean value) {
                if (value) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag and observable that initRxBus registered, so this fragment stops
        // receiving recharge events.
        RxBus.get().unregister("recharge_success", mObservalbe);
    }

    @Override
    protected void setListener() {
        super.setListener();

        findViewById(R.id.app_invest_profitAmount_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profit calculator with the amount typed so far, realRate and the month
                // count taken back out of deadlineTV. When the month count parses to 0, the term
                // parameter is sent empty instead of "0".
                String amount = investMoneyET.getText().toString();
                String rate = realRate;
                String months = deadlineTV.getText().toString().replace("个月", "").replace("期限", "");
                LogUtils.e("------------" + months);
                int monthCount = StringUtils.parseInt(months);
                String str = "http://calc.example/h5/h/cal.html?b=" + amount + "&l=" + rate + "&q=" + (monthCount == 0 ? "" : months) + "&f=XXHB";
                UIHelper.showWebActivity(mContext, "收益计算", str);
            }
        });

        investMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Adds the amount to the button label only when it is at least 100: "50" shows
                // "确认支付" and "200" shows "确认支付 200元".
                String investMoney = investMoneyET.getText().toString();
                if (StringUtils.isEmpty(investMoney) || StringUtils.parseDouble(investMoney) < 100) {
                    loginBT.setText("确认支付");
                } else {
                    loginBT.setText("确认支付 " + investMoney + "元");
                }
            }
        });
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement box first, then the 100 yuan minimum, and
                // only after that the confirmation dialog.
                if (!agreeCB.isChecked()) {
                    AppContext.showToast("请同意《债权转让合同》");
                    return;
                }

                final String investMoney = investMoneyET.getText().toString().trim();
                // Compares the trimmed text as a float, so "99.5" is rejected and "100" goes
                // through to the dialog.
                if (StringUtils.parseFloat(investMoney) < 100.0F) {
                    AppContext.showToast("起投金额不能低于100元");
                    return;
                }

                // doBid is called only from the dialog's confirm listener; closing the dialog
                // sends nothing.
                showMessageDialog("温馨提示", "请确认：您的投资金额" + StringUtils.formatAmount3(investMoney) + "元。", new View
                        .OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        doBid(investMoney);
                    }
                });
            }
        });


        // Opens the recharge page. A successful recharge is expected to post "recharge_success",
        // which brings this screen back to loadData.
        topUpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGE);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Each reload, whether from refresh, retry or a recharge event, calls the same balance
        // query with the stored rid.
        toInvestBid(rid);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }

    /**
     * Asks the server for the user's balance and the remaining amount on this project and writes
     * them into the two labels.
     */
    private void toInvestBid(String rid) {
        InvestApi.toBid(rid, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Stops the pull-to-refresh animation on both success and failure, so the refresh
                // indicator never stays spinning.
                ptrRefreshComplete();
                showLoadSuccessLayout();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String balance = jsonObject.getString("balance");
                    String remain_amount = jsonObject.getString("remainAmount");
                    // Updates a label only if its value is not empty. If either key is missing,
                    // getString throws, the JSONException is logged, and any label set before the
                    // throw keeps its new text.
                    if (!StringUtils.isEmpty(balance)) {
                        balanceTV.setText("余额" + "(" + StringUtils.formatAmount2(balance) + ")");
                    }
                    if (!StringUtils.isEmpty(remain_amount)) {
                        bidAvailableMoneyTV.setText("可投金额：" + StringUtils.formatAmount(remain_amount));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                ptrRefreshComplete();
                // For error code 100, the server's message is shown with no retry action. Any
                // other failure shows a fixed message that reloads when tapped.
                if (response.getErrCode() == 100) {
                    showLoadingFailLayout(response.getErrMsg(), null);
                } else {
                    showLoadingFailLayout("加载失败，点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends the bid only after UIHelper.doTradePre calls onFinish. The success message is built
     * before the request with the exact amount the user confirmed.
     */
    final void doBid(final String investMoney) {
        UIHelper.doTradePre((BaseActivity) getActivity(), new OnCheckTransFinishListener() {
            @Override
            public void onFinish() {

                final String succ_msg = "恭喜，您成功投资了" + investMoney + "元！";
                InvestApi.doBid(rid, investMoney, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        // The response can arrive after the fragment has been detached; returning
                        // here skips the cast and the dialog when there is no activity.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).dismissLoadProgress();
                        showMessageDialog("投资成功！", succ_msg, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Posts "TransferInvest" before closing the activity so that any
                                // subscriber can refresh. The dialog cannot be cancelled, so this
                                // button is the only way out of it.
                                RxBus.get().post("TransferInvest", true);
                                mContext.finish();
                            }
                        }).setCancelable(false);

                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // Hides the progress indicator only while an activity is still attached,
                        // but always shows the server's error message as a toast.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadProgress();
                        }
                        AppContext.showToast(response.getErrMsg());
                    }
                });

            }
        });
    }
}
