/*
 * Runs the invest screen for one Hn product. It loads the product details for the productId in the
 * host activity's intent extras, then loads the user's cash coupons, fills in the views and lets
 * the user type an amount and confirm payment. Each change to the amount is handled twice: a
 * TextWatcher updates the payable total on the confirm button at once and drops a coupon that no
 * longer qualifies, and a debounced RxTextView stream picks the best coupon from the loaded list.
 * The bus handler for "select_coupon", that stream and clearCoupon all write the shared coupon
 * state in selectCoupon and yhAmount. Confirming checks the agreement box and the 100-yuan rules,
 * asks the user to confirm, and runs the trade pre-check before the bid is sent.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.CouponEntity;
import com.quavito.onepurse.entity.HnProjectDetailEntity;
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
 * 立即投资（惠农团）
 */
public class ToInvestHnFragment extends BaseFragment {

    /**
     * Set in initView from the host intent and used by both the detail request and the bid
     * request.
     */
    String productId = "";

    TextView ensureBT;

    //资金
    EditText investMoneyET;

    private TextView topUpTV;

    //协议
    AppCompatCheckBox agreeCB;

    TextView titleTV;

    TextView yearRateTV, balanceTV;

    TextView deadlineTV;
    TextView bidAvailableMoneyTV;
    //    项目利率
    String realRate;

    //我的优惠券列表
    ArrayList<CouponEntity> datas;
    //已选中的优惠券，默认为空
    CouponEntity selectCoupon;
    //已选中的现金券金额
    String yhAmount = "0.00";
    /**
     * Shows the chosen coupon's cash; clearCoupon empties it, and isSelectedCoupon changes only
     * its hint.
     */
    TextView selectCouponTV;
    //    加息
    TextView extraTV;
    LinearLayout extraLL;
    private FrameLayout selectCouponsFL;
    private TextView agreementTV;

    /**
     * Both observables are registered in initRxBus and must be unregistered in onDestroy under the
     * same keys.
     */
    private Observable<Boolean> mObservable;
    private Observable<CouponEntity> mObservable2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_invest_hn;
    }

    @Override
    protected void initView(View view) {

        // The host activity must be started with extras that hold productId, because getExtras()
        // is dereferenced directly here.
        productId = mContext.getIntent().getExtras().getString("productId");

        ensureBT = (TextView) view.findViewById(R.id.footer_ensure_btn);
        investMoneyET = (EditText) view.findViewById(R.id.invest_money_et);
        // The hint states the rule that the confirm button's click handler enforces: at least 100,
        // in multiples of 100.
        investMoneyET.setHint("请投100元整数倍");
        topUpTV = (TextView) view.findViewById(R.id.top_up_tv);
        agreeCB = (AppCompatCheckBox) view.findViewById(R.id.top_up_agree_cb);

        titleTV = (TextView) view.findViewById(R.id.tv_title);
        yearRateTV = (TextView) view.findViewById(R.id.invest_year_rate_tv);

        bidAvailableMoneyTV = (TextView) view.findViewById(R.id.invest_bid_available_money_tv);

        deadlineTV = (TextView) view.findViewById(R.id.detail_info_deadline_tv);
        balanceTV = (TextView) view.findViewById(R.id.invest_balance_tv);

        agreementTV = (TextView) view.findViewById(R.id.agreement_tv);
        //优惠购买
        selectCouponsFL = (FrameLayout) view.findViewById(R.id.rl_select_coupons);
        // The coupon row is always visible, but it only gets a click handler once isSelectedCoupon
        // finds a non-empty coupon list.
        selectCouponsFL.setVisibility(View.VISIBLE);
        selectCouponTV = (TextView) view.findViewById(R.id.tv_select_coupons);

        extraTV = (TextView) view.findViewById(R.id.extra_rate_tv);
        extraLL = (LinearLayout) view.findViewById(R.id.invest_extra_rate_ll);

        // Runs last, because it needs agreementTV, which is looked up above.
        initAgreement();
    }

    private void initAgreement() {
        // The full sentence holds the agreement title, which setTextClick turns into a blue
        // clickable span over gray text that opens the agreement page in a web view.
        final String total = "我已阅读并同意" + "《惠农团服务协议》";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(total);
        StringUtils.setTextClick(builder1, false, total, "《惠农团服务协议》", getResources().getColor(R.color.gray),
                getResources().getColor(R.color.blue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showWebActivity(mContext, "惠农团服务协议",
                                "http://jms.wallet.example:53102/p2p/huinongtuan/hntAgreement.html");
                    }
                });
        agreementTV.setText(builder1);
        // The span only receives taps when the TextView has this movement method.
        agreementTV.setMovementMethod(new LinkTouchMovementMethod());
    }


    /**
     * Holds the debounced coupon-matching stream created in setListener so that onDestroy can end
     * it.
     */
    private Subscription subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Ending the stream stops debounced results from writing to views after destruction; the
        // unregister calls pass the same keys and observables that initRxBus registered.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        RxBus.get().unregister("recharge_success", mObservable);
        RxBus.get().unregister("select_coupon", mObservable2);
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();
        // A true value on "recharge_success" reloads the product details, so the shown balance
        // reflects the top-up.
        mObservable = RxBus.get().register("recharge_success", Boolean.class);
        mObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean rechargeSuccess) {
                if (rechargeSuccess) {
//                    钱袋充值成功后重新加载数据
                    loadData();
                }
            }
        });
        // A coupon posted on "select_coupon" with a non-empty couponId replaces the current
        // choice; a null coupon or an empty id clears it.
        mObservable2 = RxBus.get().register("select_coupon", CouponEntity.class);
        mObservable2.subscribe(new Action1<CouponEntity>() {
            @Override
            public void call(CouponEntity couponEntity) {
                if (couponEntity != null) {
                    if (StringUtils.isNotEmpty(couponEntity.getCouponId())) {
                        selectCoupon = couponEntity;
                        yhAmount = couponEntity.getCouponCash();
                        selectCouponTV.setText(StringUtils.formatAmount3(yhAmount) + "元现金券");
                        // The payable amount is the typed amount minus the coupon cash, e.g. 1000
                        // typed with a 50 coupon shows 确认支付 950.
                        double finalMoney = StringUtils.parseDouble(investMoneyET.getText().toString())
                                - StringUtils.parseDouble(yhAmount);
                        ensureBT.setText("确认支付  " + StringUtils.formatAmount3(String.valueOf(finalMoney)) + "元");

                    } else {
                        clearCoupon();
                    }

                } else {
                    clearCoupon();
                }

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        findViewById(R.id.calculate_income_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String b = investMoneyET.getText().toString();
                String l = ToInvestHnFragment.this.realRate;
                String q = deadlineTV.getText().toString();
                // toInvestBid writes the deadline as "期限" + months + "个月10天", so stripping both
                // parts leaves the month count, e.g. "期限6个月10天" becomes "6"; a value that parses
                // to 0 is sent as an empty q.
                q = q.replace("个月10天", "").replace("期限", "");
                int i = StringUtils.parseInt(q);
                q = i == 0 ? "" : q;
                // The calculator page gets the typed amount as b, the product rate from the detail
                // response as l and the month count as q.
                String url = "http://www.wallet.example/h5/h/cal.html?b="+b+"&l="+l+"&q="+q+"&f=XXHB";
                UIHelper.showWebActivity(mContext,"收益计算",url);
            }
        });

        ensureBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: agreement box, minimum of 100, multiple of 100; the first
                // check that fails shows a toast and stops.
                if (!agreeCB.isChecked()) {
                    AppContext.showToast("请同意《惠农团服务协议》");
                    return;
                }
                final String investMoney = investMoneyET.getText().toString().trim();
                // Compared as a float, so "99.5" fails the minimum; the next check uses parseInt,
                // so "150" gives a remainder of 50 and is rejected.
                if (StringUtils.parseFloat(investMoney) < 100) {
                    AppContext.showToast("起投金额不能低于100元");
                    return;
                }
                if (StringUtils.parseInt(investMoney) % 100 != 0) {
                    AppContext.showToast("投资金额必须是100元整数倍");
                    return;
                }
                // The dialog shows the amount and the current coupon cash (0.00 when none), and
                // the bid is only sent from its confirm button.
                showMessageDialog("温馨提示", "请确认：您的投资金额" + StringUtils.formatAmount3(investMoney)
                        + "元，优惠金额" + StringUtils.formatAmount3(yhAmount) + "元。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doBid(investMoney);
                    }
                });
            }
        });


        topUpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGE);
            }
        });

        // Runs synchronously on every edit, so the button total stays correct during the 400 ms
        // before the debounced coupon matcher emits.
        investMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ed = investMoneyET.getText().toString();
                // An empty amount or one below 100 always removes any coupon and shows the plain
                // total.
                if (StringUtils.isEmpty(ed) || StringUtils.parseDouble(ed) < 100) {
                    clearCoupon();
                } else {
//                    如果已使用优惠券，则判断本次投资是否还满足优惠券的使用条件，不满足直接清掉
                    if (selectCoupon != null) {
                        // calculateCouponLimit turns the coupon cash and its utility percent into
                        // the minimum investment the coupon needs; an amount below that minimum
                        // drops the coupon.
                        if (StringUtils.parseDouble(ed) < StringUtils.calculateCouponLimit
                                (yhAmount, selectCoupon.getUtilityPercent())) {
                            clearCoupon();
                        } else {
                            // For example, 500 typed with a 20 coupon still qualifying shows 480
                            // on the button.
                            double finalMoney = StringUtils.parseDouble(ed)
                                    - StringUtils.parseDouble(yhAmount);
                            ensureBT.setText("确认支付  "
                                    + StringUtils.formatAmount3(String.valueOf(finalMoney)) + "元");
                        }
                    } else {
                        ensureBT.setText("确认支付 " + StringUtils.formatAmount3(ed) + "元");
                    }
                }
            }
        });

        // 根据输入金额自动匹配可用的现金券
        subscription = RxTextView.textChanges(investMoneyET)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {

                    // Only emits after typing pauses for 400 ms, and only for text of at least
                    // three characters, so "99" is skipped while "100" is matched.
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        String money = charSequence.toString().trim();
                        return money.length() >= 3;
                    }
                }).switchMap(new Func1<CharSequence, Observable<CouponEntity>>() {

                    // switchMap discards the result for older text when newer text arrives, so
                    // only the latest amount picks the coupon.
                    @Override
                    public Observable<CouponEntity> call(CharSequence charSequence) {
                        CouponEntity c = null;
                        if (datas != null && datas.size() > 0) {
                            // Sorts the shared datas list in place by coupon cash, ascending.
                            Collections.sort(datas, new Comparator<CouponEntity>() {
                                @Override
                                public int compare(CouponEntity o1, CouponEntity o2) {
                                    float p1 = 0, p2 = 0;
                                    try {
                                        p1 = StringUtils.parseFloat(o1.getCouponCash());
                                        p2 = StringUtils.parseFloat(o2.getCouponCash());
                                    } catch (Exception e) {
                                    }
                                    return (int) (p1 - p2);
                                }
                            });
                            float bid = StringUtils.parseFloat(charSequence.toString().trim());
                            // Because the list is ascending, the last coupon whose limit the
                            // amount meets wins; with coupons of 10, 20 and 50 where only the
                            // first two limits are met, the 20 coupon is chosen.
                            for (int i = 0; i < datas.size(); i++) {
                                if (bid >= StringUtils
                                        .calculateCouponLimit(datas.get(i).getCouponCash(), datas.get(i).getUtilityPercent())) {
                                    c = datas.get(i);
                                }
                            }

                            // Among coupons with the same cash as the pick, the pick moves to any
                            // coupon for which DateUtils.isEarly(its expiry, the pick's expiry)
                            // holds, so equal-cash ties are decided by expiry time.
                            for (int i = 0; i < datas.size(); i++) {
                                if (c != null && datas.get(i).getCouponCash().equals(c.getCouponCash())
                                        && DateUtils.isEarly(datas.get(i).getExpireTime(), c.getExpireTime())) {
                                    c = datas.get(i);
                                }
                            }

                            // Emits null when no coupon qualifies; the subscriber below treats
                            // null as "no automatic match".
                            return Observable.just(c);

                        } else {
                            c = null;
                            return Observable.just(c);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponEntity>() {
                    @Override
                    public void call(CouponEntity cou) {
                        // A match updates the shared coupon state and the button in the same way
                        // as the "select_coupon" bus handler; no match only refreshes the hint and
                        // leaves any earlier choice in place.
                        if (cou != null) {
                            selectCoupon = cou;
                            yhAmount = cou.getCouponCash();
                            selectCouponTV.setText(StringUtils.formatAmount3(yhAmount) + "元现金券");
                            double finalMoney = StringUtils.parseDouble(investMoneyET.getText().toString())
                                    - StringUtils.parseDouble(yhAmount);
                            ensureBT.setText("确认支付  " + StringUtils.formatAmount3(String.valueOf(finalMoney)) + "元");
                        } else {
                            isSelectedCoupon();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the stream, so amounts typed afterwards are no longer
                        // matched automatically; the hint is still refreshed.
                        throwable.printStackTrace();
                        isSelectedCoupon();
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Starts the load chain: product details first, and the coupon list only after the details
        // succeed.
        toInvestBid(productId);
    }


    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }

    /**
     * 投标
     *
     * @param investMoney 投资金额
     */
    final void doBid(final String investMoney) {
        // The bid is only submitted from onFinish, after doTradePre completes its checks on the
        // host activity.
        UIHelper.doTradePre((BaseActivity) getActivity(), new UIHelper.OnCheckTransFinishListener() {
            @Override
            public void onFinish() {
                // An empty couponId is sent when no coupon is selected.
                String couponId = (selectCoupon != null) ? selectCoupon.getCouponId() : "";
                final String msg = "恭喜，您成功投资了" + investMoney + "元！";
                InvestApi.doInvestHnBid(productId, investMoney, couponId,
                        new BaseResponseHandler() {
                            @Override
                            public void onRequestSuccess(BaseResponse response) {
                                super.onRequestSuccess(response);
                                // The response can arrive after the fragment has lost its
                                // activity; in that case nothing is touched.
                                if (getActivity() == null) {
                                    return;
                                }
                                ((BaseActivity) getActivity()).dismissLoadProgress();
                                // The success dialog cannot be cancelled, so the user must tap 确定,
                                // which posts "TransferInvest" and closes the host activity.
                                ToInvestHnFragment.this.showMessageDialog("投资成功！", msg, "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RxBus.get().post("TransferInvest", true);
                                        mContext.finish();
                                    }
                                }).setCancelable(false);
                            }

                            @Override
                            public void onRequestFailure(BaseResponse response) {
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

    /**
     * 查询标的项目是否存在并显示项目详情
     */
    private void toInvestBid(String productId) {
        InvestApi.toInvestHnBid(productId, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ptrRefreshComplete();
                // realRate is kept for the income calculator, and the deadline text format written
                // below is the one the calculator click handler parses.
                HnProjectDetailEntity entity = new Gson().fromJson(response.getData(), HnProjectDetailEntity.class);
                realRate = entity.getRate();
                bidAvailableMoneyTV.setText("可投金额：" + StringUtils.formatAmount(entity.getCanBidAmount()));
                deadlineTV.setText("期限" + entity.getExpires() + "个月10天");
                titleTV.setText(entity.getName());
                balanceTV.setText("余额(" + StringUtils.formatAmount2(entity.getBalance()) + ")");

//				设置收益率
                String rate = StringUtils.formatPercent2(entity.getRate());
                yearRateTV.setText(StringUtils.setSpannableCustom(rate, "%", 26, 14));

                String extraString = entity.getExtraRate();
                // The extra-rate row is shown only when the extra rate is above zero; INVISIBLE
                // keeps its layout space when it is hidden.
                if (StringUtils.parseDouble(extraString) > 0.00d) {
                    //加息不为0时展示
                    extraLL.setVisibility(View.VISIBLE);
                    extraTV.setText(StringUtils.formatPercent2(extraString));
                } else {
                    extraLL.setVisibility(View.INVISIBLE);
                }
                // Coupons are requested only after the details load, so a detail failure leaves
                // datas unchanged.
                getCouponList();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                ptrRefreshComplete();
                // Error code 100 shows the server's message with no retry action; any other
                // failure offers a tap that reloads.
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
        // Requests the first page of up to 20 coupons with the filter argument "0", so automatic
        // matching only considers those coupons.
        UserApi.getMyCoupous("0", 1, 20, new BaseResponseHandler() {

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                datas = (ArrayList<CouponEntity>) new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
                // The hint and row click are set before the success layout replaces the loading
                // state.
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
    }

    /**
     * 判断优惠券是否可用
     */
    final void isSelectedCoupon() {
        // The row opens the coupon selection page only when coupons exist, passing the current
        // amount text as "value"; a chosen coupon comes back on "select_coupon".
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
     * Resets the coupon state to no coupon and cash of 0.00, then shows the undiscounted amount,
     * or just 确认支付 when the field is empty.
     */
    final void clearCoupon() {
        yhAmount = "0.00";
        selectCoupon = null;
        selectCouponTV.setText("");
        String ed = investMoneyET.getText().toString();
        if (StringUtils.isEmpty(ed)) {
            ensureBT.setText("确认支付");
        } else {
            ensureBT.setText("确认支付 " + StringUtils.formatAmount3(ed) + "元");
        }
    }
}
