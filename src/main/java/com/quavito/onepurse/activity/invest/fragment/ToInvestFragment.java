/*
 * Runs the screen for investing in one bid: the user types an amount, gets a cash coupon chosen by
 * hand or automatically, and submits the bid. initView reads rid, isHappyBid and repayType from
 * the host activity's intent extras. loadData calls toInvestBid, which fills the bid details and
 * then calls getCouponList; that stores the coupons in datas and starts a debounced auto-pick on
 * the amount field. selectCoupon and yhAmount hold the coupon in use and are shared by the RxBus
 * handler, the text watcher, the auto-pick and clearCoupon, and the pay button label shows the
 * amount minus yhAmount. Submitting checks the agreement box and the 100-yuan rules, asks for
 * confirmation, then doBid runs the trade pre-check and posts the bid.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.CouponEntity;
import com.quavito.onepurse.entity.InvestEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.net.api.UserApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @说明：投资理财
 */
public class ToInvestFragment extends BaseFragment {

    EditText investMoneyET;

    TextView loginBT;

    AppCompatCheckBox agreeCB;

    /**
     * Cash value of the chosen coupon as a string, with "0.00" meaning no coupon; it is subtracted
     * from the typed amount for the pay label and shown in the confirm dialog.
     */
    String yhAmount = "0.00";

    /**
     * Null when no coupon is applied; doBid sends its id with the bid, or an empty id when null.
     */
    CouponEntity selectCoupon;

    /**
     * Coupons from the last getCouponList response; the auto-pick sorts this list in place.
     */
    ArrayList<CouponEntity> datas;

    /**
     * Bid id from the intent extras, sent both to load the bid and to place it.
     */
    String rid = "";

    /**
     * Repayment type from the extras, passed as the f parameter of the yield calculator page.
     */
    String repayType;

    TextView balanceTV;
    TextView bidAvailableMoneyTV;
    TextView deadlineTV;
    TextView yearRateTV;
    TextView titleTV;
    TextView selectCouponTV;
    /**
     * Year rate from the last successful bid load, passed as the l parameter of the calculator; it
     * stays null until toInvestBid succeeds.
     */
    String realRate;

    /**
     * Debounced auto-pick chain created in getCouponList; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    private FrameLayout selectCouponsFL;

    private TextView topUpTV;

    boolean isHappyBid;

    /**
     * The bus observables are kept in fields so onDestroy can unregister these same instances.
     */
    private Observable<CouponEntity> mObservable;

    private Observable<Boolean> mObservable2;

    @Override
    protected int getLayoutId() {
        return 2130968701;
    }

    @Override
    protected void initView(View view) {
        // getExtras() returns null when the intent has no extras, so the host activity must put
        // rid in them or this line throws.
        rid = mContext.getIntent().getExtras().getString("rid");
        isHappyBid = mContext.getIntent().getExtras().getBoolean("isHappyBid", false);
        repayType = mContext.getIntent().getExtras().getString("repayType");
        loginBT = (TextView) view.findViewById(R.id.login__register_bt);
        investMoneyET = (EditText) view.findViewById(R.id.edit_invest_money);
        // The hint states the same rule the pay button enforces: at least 100 and a multiple of
        // 100.
        investMoneyET.setHint("请投100元整数倍");
        topUpTV = (TextView) view.findViewById(R.id.text_top_up);
        agreeCB = (AppCompatCheckBox) view.findViewById(R.id.agreement_cb);
        titleTV = (TextView) view.findViewById(R.id.emerging_top_product_title);
        yearRateTV = (TextView) view.findViewById(R.id.emerging_top_product_new_laster_tender_profitPercent_number);
        deadlineTV = (TextView) view.findViewById(R.id.emerging_top_product_new_laster_tender_usingInfo1_time_number);
        bidAvailableMoneyTV = (TextView) view.findViewById(R.id.emerging_top_product_new_laster_tender_usingInfo2_money_number);
        balanceTV = (TextView) view.findViewById(R.id.emerging_top_product_new_laster_tender_usingInfo2_title);
        agreementTV = (TextView) view.findViewById(R.id.tv_invest_agreement);
        selectCouponsFL = (FrameLayout) view.findViewById(R.id.select_coupons_fl);
        // The coupon area is always visible, but it only gets a click handler once
        // isSelectedCoupon finds coupons.
        selectCouponsFL.setVisibility(View.VISIBLE);
        selectCouponTV = (TextView) view.findViewById(R.id.text_click_select);

        // initAgreement must run after agreementTV is assigned above.
        initAgreement();
    }

    private TextView agreementTV;

    /**
     * Builds the agreement line so that only the bracketed title is a clickable span that opens
     * the agreement web page; the movement method is set after the text so the span handles
     * touches.
     */
    private void initAgreement() {
        String agreement = "我已阅读并同意" + "《惠农团服务协议》";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(agreement);
        StringUtils.setTextClick(spanBuilder, false, agreement, "《惠农团服务协议》",
                getResources().getColor(2131623978), getResources().getColor(2131624282), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showWebActivity(mContext, "惠农团服务协议", "http://app.example:53102/p2p/service/agreement.html");
                    }
                });

        agreementTV.setText(spanBuilder);
        agreementTV.setMovementMethod(new LinkTouchMovementMethod());

    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        // The coupon picker posts the chosen coupon here. A coupon with a non-empty id is adopted
        // and the label is recomputed: typing 1000 with a coupon of cash 20 gives a label for 980.
        // A null event or a coupon with an empty id clears the selection.
        mObservable = RxBus.get().register("select_coupon", CouponEntity.class);
        mObservable.subscribe(new Action1<CouponEntity>() {
            @Override
            public void call(CouponEntity entity) {
                if(entity != null){
                    if (StringUtils.isNotEmpty(entity.getCouponId())) {
                        selectCoupon = entity;
                        yhAmount = entity.getCouponCash();
                        selectCouponTV.setText(StringUtils.formatAmount3(yhAmount) + "元现金券");
                        double totalMoney = StringUtils.parseDouble(investMoneyET.getText().toString()) - StringUtils.parseDouble(yhAmount);
                        loginBT.setText("确认支付  " + StringUtils.formatAmount3(String.valueOf(totalMoney)) + "元");

                    } else {
                        clearCoupon();
                    }
                }else{
                    clearCoupon();
                }
            }
        });

        // A true recharge result reloads the bid, so the shown balance includes the top-up.
        mObservable2 = RxBus.get().register("recharge_success", Boolean.class);
        mObservable2.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-pick chain so it no longer updates views after the fragment is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        RxBus.get().unregister("select_coupon", mObservable);
        RxBus.get().unregister("recharge_success", mObservable2);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Opens the yield calculator page, passing the typed amount, realRate, the term and
        // repayType as query parameters.
        findViewById(R.id.text_fun_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = investMoneyET.getText().toString();
                String lilv = realRate;
                String huanfs = repayType;
                // deadlineTV holds "期限" plus the deadline, as set in toInvestBid, so stripping
                // "期限" and "个月" leaves the number: "期限12个月" becomes "12".
                String qixian = deadlineTV.getText().toString().replace("个月", "").replace("期限", "");
                // When the term does not parse to a nonzero integer, the q parameter is sent
                // empty.
                String num = StringUtils.parseInt(qixian) == 0 ? "" : qixian;
                String url = "http://www.app.example/h5/h/cal.html?" + "b=" + money + "&l=" + lilv + "&q=" + num + "&f=" + huanfs;
                UIHelper.showWebActivity(mContext, "收益计算", url);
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
                String value = investMoneyET.getText().toString();
                // An empty amount or one under 100 drops any coupon and shows the plain amount.
                if (StringUtils.isEmpty(value) || StringUtils.parseDouble(value) < 100) {
                    clearCoupon();
                } else {
                    if(selectCoupon != null){
                        // A coupon stays only while the amount reaches the limit
                        // calculateCouponLimit derives from its cash and utility percent;
                        // otherwise it is cleared and the label shows the full amount.
                        if(StringUtils.parseDouble(value) < StringUtils.calculateCouponLimit(yhAmount,selectCoupon.getUtilityPercent())){
                            clearCoupon();
                        }else{
                            double totalMoney = StringUtils.parseDouble(value) - StringUtils.parseDouble(yhAmount);
                            loginBT.setText("确认支付  " + StringUtils.formatAmount3(String.valueOf(totalMoney)) + "元");
                        }
                    }else{
                        // With no coupon, the label shows the typed amount unchanged.
                        loginBT.setText("确认支付 " + StringUtils.formatAmount3(value) + "元");
                    }
                }
            }
        });
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box must be ticked before any amount check runs.
                if (!agreeCB.isChecked()) {
                    AppContext.showToast("请同意《借款合同》");
                    return;
                }

                final String value = investMoneyET.getText().toString().trim();
                if (StringUtils.parseFloat(value) < 100) {
                    AppContext.showToast("起投金额不能低于100元");
                } else {
                    // Amounts of 100 or more must also be whole hundreds: "250" fails because 250
                    // % 100 is 50, while "300" goes on to the dialog.
                    if (StringUtils.parseInt(value) % 100 != 0) {
                        AppContext.showToast("投资金额必须是100元整数倍");
                    } else {

                        // The bid is placed only from the dialog's confirm button, and the message
                        // shows both the amount and the coupon value.
                        showMessageDialog("温馨提示", "请确认：您的投资金额" + StringUtils.formatAmount3(value) + "元，优惠金额" + StringUtils.formatAmount3(yhAmount) + "元。", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doBid(value);
                            }
                        });
                    }
                }
            }
        });

        topUpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge page; a successful recharge comes back as the
                // "recharge_success" event, which reloads the bid.
                UIHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGE);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each load fetches the bid again; the coupon list is fetched only after that request
        // succeeds.
        toInvestBid(rid);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }

    final void doBid(final String value) {
        // The bid request is sent from onFinish of the pre-trade check, not directly from the
        // confirm click.
        UIHelper.doTradePre((BaseActivity) getActivity(), new UIHelper.OnCheckTransFinishListener() {
            @Override
            public void onFinish() {


                // An empty coupon id is sent when no coupon is applied.
                final String cuocouId = selectCoupon != null ? selectCoupon.getCouponId() : "";
                final String msg = "恭喜，您成功投资了" + value + "元！";
                UserApi.scatterInvestBid(rid, value, cuocouId, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        // The response can arrive after the fragment has left its activity;
                        // returning here keeps the null activity from being cast and used.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).dismissLoadProgress();
                        // The success dialog cannot be cancelled, so the user must press confirm,
                        // which posts "TransferInvest" and closes the host activity.
                        showMessageDialog("投资成功！", msg, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RxBus.get().post("TransferInvest", true);
                                mContext.finish();
                            }
                        }).setCancelable(false);

                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        // On failure the progress is dismissed only if the fragment is still
                        // attached, and the server message is shown as a toast.
                        super.onRequestFailure(response);
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoadProgress();
                        }
                        AppContext.showToast(response.getErrMsg());
                    }
                });

            }
        });

    }

    private void toInvestBid(String rid) {
        InvestApi.toInvestBid(rid, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Pull-to-refresh is ended on both success and failure.
                ptrRefreshComplete();
                InvestEntity entity = new Gson().fromJson(response.getData(), InvestEntity.class);
                realRate = entity.getYearRate();
                titleTV.setText(entity.getTitle());
                balanceTV.setText("余额(" + StringUtils.formatAmount2(entity.getBalance()) + ")");
                bidAvailableMoneyTV.setText("可投金额：" + StringUtils.formatAmount(entity.getBidAvailableMoney()));
                deadlineTV.setText("期限" + entity.getDeadline());
                // The rate view is filled only when the year rate is non-empty; both values of
                // isHappyBid format it the same way.
                if (StringUtils.isNotEmpty(entity.getYearRate())) {
                    if (isHappyBid) {
                        String rate = StringUtils.formatPercent2(entity.getYearRate());
                        yearRateTV.setText(StringUtils.setSpannableCustom(rate, "%", 26, 14));
                    } else {
                        String rate = StringUtils.formatPercent2(entity.getYearRate());
                        yearRateTV.setText(StringUtils.setSpannableCustom(rate, "%", 26, 14));
                    }
                }
                // The coupon list is loaded only after the bid details are shown.
                getCouponList();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                ptrRefreshComplete();
                // Error code 100 shows the server message with no retry action; any other error
                // shows a retry that calls loadData.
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

    final void getCouponList() {
        UserApi.getMyCoupous("0", 1, 20, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);

                ArrayList<CouponEntity> tempDatas = (ArrayList<CouponEntity>) new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
                // datas is replaced whole by each response. showLoadSuccessLayout is called only
                // here, so the page shows success only after the coupon call also succeeds.
                datas = tempDatas;
                isSelectedCoupon();
                showLoadSuccessLayout();

            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                showLoadingFailLayout("加载失败，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

        // Auto-pick the largest coupon the typed amount qualifies for, preferring the earliest expiry
        subscription = RxTextView.textChanges(investMoneyET).subscribeOn(AndroidSchedulers.mainThread()).debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // Only amounts of at least three characters are matched, so "50" is skipped and
                // "100" is checked; the debounce waits until typing pauses for 400 ms.
                return charSequence.toString().trim().length() >= 3;
            }
        }).switchMap(new Func1<CharSequence, Observable<CouponEntity>>() {
            @Override
            public Observable<CouponEntity> call(CharSequence charSequence) {
                // This function runs on the main-thread debounce scheduler, the same thread that
                // replaces datas. switchMap drops the result for an older amount once a newer one
                // arrives.
                if (datas != null && datas.size() > 0) {
                    // Sorts coupons by cash in ascending order; if parsing throws, a value not yet
                    // parsed stays 0.
                    Collections.sort(datas, new Comparator<CouponEntity>(){
                        @Override
                        public int compare(CouponEntity lhs, CouponEntity rhs) {
                            float left = 0;
                            float right = 0;
                            try {
                                left = StringUtils.parseFloat(lhs.getCouponCash());
                                right = StringUtils.parseFloat(rhs.getCouponCash());
                            } catch (Exception e) {
                            }
                            return Float.compare(left, right);
                        }
                    });
                    CouponEntity entity = null;
                    float couponCounpInputNum = StringUtils.parseFloat(charSequence.toString().trim());
                    // The scan goes in ascending cash order and the last coupon whose limit the
                    // amount reaches wins, which is the largest coupon the amount qualifies for.
                    for (int i = 0; i < datas.size(); i++) {
                        float limit=StringUtils.calculateCouponLimit(datas.get(i).getCouponCash(),datas.get(i).getUtilityPercent());
                        LogUtils.e("calculateCouponLimit=====datas.get(i).getCouponCash()=" + datas.get(i).getCouponCash());
                        if (couponCounpInputNum >= limit) {
                            LogUtils.e("datas.get(i).getCouponCash()=" + datas.get(i).getCouponCash());
                            entity = datas.get(i);
                        }
                    }
                    if (entity != null) {
                        // Among coupons whose cash string equals the winner's, the one
                        // DateUtils.isEarly reports as expiring earlier replaces it.
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getCouponCash().equals(entity.getCouponCash())) {
                                LogUtils.e("datas.get(i).getExpireTime()=" + datas.get(i).getExpireTime() + "entity.getExpireTime()" + entity.getExpireTime());
                                if (DateUtils.isEarly(datas.get(i).getExpireTime(),entity.getExpireTime())) {
                                    entity = datas.get(i);
                                }
                            }
                        }
                    }

                    // A null result leaves the current coupon untouched; the subscriber only
                    // refreshes the picker hint.
                    return Observable.just(entity);
                } else {
                    return Observable.just((CouponEntity) null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CouponEntity>() {
            @Override
            public void call(CouponEntity couponEntity) {
                // A picked coupon is applied the same way as one from the "select_coupon" event:
                // it sets selectCoupon and yhAmount and updates the label.
                if (couponEntity != null) {
                    selectCoupon = couponEntity;
                    yhAmount = couponEntity.getCouponCash();
                    selectCouponTV.setText(StringUtils.formatAmount3(yhAmount) + "元现金券");
                    double totalMoney = StringUtils.parseDouble(investMoneyET.getText().toString()) - StringUtils.parseDouble(yhAmount);
                    loginBT.setText("确认支付  " + StringUtils.formatAmount3(String.valueOf(totalMoney)) + "元");
                } else {
                    isSelectedCoupon();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After an error the chain is finished, so no more auto-picks happen until
                // getCouponList runs again; the picker hint is still refreshed.
                throwable.printStackTrace();

                isSelectedCoupon();
            }
        });
    }


    /**
     * With coupons present, tapping the coupon area opens the picker and passes the typed amount
     * under "value"; the choice comes back through "select_coupon". With none, only the hint
     * changes.
     */
    final void isSelectedCoupon() {
        if (datas != null && datas.size() > 0) {
            selectCouponTV.setHint("现金券");
            selectCouponsFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("value", investMoneyET.getText().toString());
                    UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.SELECT_COUPONS, bundle);
                }
            });

        } else {
            selectCouponTV.setHint("无可用现金券");
        }
    }

    /**
     * Resets to the no-coupon state: yhAmount goes back to "0.00", and the label shows plain text
     * for an empty field or the full typed amount otherwise.
     */
    final void clearCoupon() {
        yhAmount = "0.00";
        selectCoupon = null;
        selectCouponTV.setText("");
        String value = investMoneyET.getText().toString();
        if (StringUtils.isEmpty(value)) {
            loginBT.setText("确认支付");
        } else {
            loginBT.setText("确认支付 " + StringUtils.formatAmount3(value) + "元");
        }
    }
}
