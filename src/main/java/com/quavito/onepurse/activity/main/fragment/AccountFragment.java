/*
 * Account page fragment: it shows a logged-in or logged-out panel, fetches account figures through
 * UserApi, stores them in UserCache and renders them from that cache. initView binds the views,
 * and setListener's handlers use those fields, so initView must run first. Most menu entries open
 * their page directly when logged in, or go through the login flow with that page as the jump
 * target. A "request_account" RxBus event, onResume and pull-to-refresh each trigger a new account
 * fetch. Repeated long presses on the income figure run a two-request calculation shown in a
 * dialog.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.NetConfigActivity;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.MyInvestListActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.TransRecordEntity;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.CommonApi;
import com.quavito.onepurse.net.api.UserApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;

/**
 * 用户主页
 */
public class AccountFragment extends BaseFragment {


    /**
     * Panels switched by login state and menu rows; userMainLL and noLoginLL are shown alternately
     * in onResume.
     */
    private LinearLayout userMainLL, accountLL, xiaobaiLL, noLoginLL;
    private Button loginBT;
    private ImageView mianMessageIV;
    private LinearLayout myInvestLL, tradeListLL, myTransferLL, autoBidLL, myCouponsLL, onlineAskLL,  phoneBillLL,moreLL;
    /**
     * Totals that calculate() later reads back as text, so it uses whatever resetUserView last
     * displayed.
     */
    TextView totalDueinAmounTV, balanceTV;
    private TextView rechargeTV, withdrawTV, phoneTV, dueinAmounTV, servicePhoneTV,
            totalIncomeTV;


    /**
     * Long presses on totalIncomeTV: from 0, the fourth press reaches the check with 3, so
     * calculate() runs and the count restarts at 0, then becomes 1; after that, every third press
     * triggers it again.
     */
    int longClickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mianMessageIV = (ImageView) view.findViewById(R.id.iv_main_message);
        servicePhoneTV = (TextView) view.findViewById(R.id.tv_service_phone);
        phoneTV = (TextView) view.findViewById(R.id.tv_user_phone);
        totalIncomeTV = (TextView) view.findViewById(R.id.tv_total_income);
        balanceTV = (TextView) view.findViewById(R.id.tv_balance);
        dueinAmounTV = (TextView) view.findViewById(R.id.tv_dueinAmount);
        totalDueinAmounTV = (TextView) view.findViewById(R.id.tv_totalDueinAmount);
        withdrawTV = (TextView) view.findViewById(R.id.tv_withdraw);
        loginBT = (Button) view.findViewById(R.id.bt_login);
        rechargeTV = (TextView) view.findViewById(R.id.tv_recharge);
        noLoginLL = (LinearLayout) view.findViewById(R.id.ll_no_login);
		userMainLL = (LinearLayout) view.findViewById(R.id.ll_user_main);
		accountLL= (LinearLayout) view.findViewById(R.id.ll_user_account);

        myInvestLL = (LinearLayout) view.findViewById(R.id.ll_my_invest);

        myTransferLL = (LinearLayout) view.findViewById(R.id.ll_my_creditor_transfer);

        tradeListLL = (LinearLayout) view.findViewById(R.id.ll_trade_bill);
        xiaobaiLL = (LinearLayout) view.findViewById(R.id.ll_xin_main);

        myCouponsLL = (LinearLayout) view.findViewById(R.id.ll_my_coupons);

        autoBidLL = (LinearLayout) view.findViewById(R.id.ll_auto_bid);

        onlineAskLL = (LinearLayout) view.findViewById(R.id.ll_online_ask);

	    phoneBillLL = (LinearLayout) view.findViewById(R.id.ll_hide_object);

        moreLL = (LinearLayout) view.findViewById(R.id.ll_more);



        // Needs servicePhoneTV already bound and mContext available, so it stays at the end of
        // initView.
        setupServiceLine();
    }

    /**
     * Kept so onDestroy can unregister the same observable that initRxBus registered.
     */
    private Observable<Boolean> mObservalbe;

    @Override
    protected void initRxBus() {
        super.initRxBus();


        // Any post of true on "request_account" refreshes the account; false is ignored.
        mObservalbe = RxBus.get().register("request_account", Boolean.class);
        mObservalbe.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    requestAccount();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters by the same key and instance, so that events after destruction no longer
        // reach requestAccount on a dead fragment.
        RxBus.get().unregister("request_account", mObservalbe);
    }

    @Override
    protected void setListener() {
        super.setListener();
        totalIncomeTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Checked before the increment, so the trigger needs a count of 3 from earlier
                // presses, as traced at the counter field.
                if (longClickCount > 2) {
                    longClickCount = 0;
                    calculate();
                }
                longClickCount++;
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        accountLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Logged out: passes code 1 and the USER_INFO page value to the login flow; logged in:
        // opens that page directly.
        phoneTV.setOnClickListener(view -> {
            if (!UserCache.isUserLogin()) {
                UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.USER_INFO.getValue());
            } else {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.USER_INFO);
            }
        });

        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        mianMessageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGE_CENTER);
            }
        });


        myInvestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    // Unlike the other entries, which pass 1 and a SimpleBackPage value, this
                    // passes 3 and 0, matching that its target is MyInvestListActivity rather than
                    // a SimpleBackPage.
                    UIHelper.showLoginWithJump(mContext, 3 , 0);
                } else {
                    StringUtils.startActivity(mContext, MyInvestListActivity.class);
                }
            }
        });

        //隐藏的网络配置
	    moreLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens the network configuration screen only when DebugFlags.enabled is set;
                // otherwise the long press does nothing.
                if (DebugFlags.enabled) {
                    Intent intent = new Intent(mContext, NetConfigActivity.class);
                    mContext.startActivity(intent);
                }
                // Returning true consumes the long press, so the ordinary click on moreLL does not
                // also open the MORE page.
                return true;
            }
        });

        tradeListLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login-or-open pattern as the other rows, with the trade bill page as the
                // target.
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.TRADE_BILL.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.TRADE_BILL);
                }
            }
        });

        xiaobaiLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, targeting the EXP_BILLS page.
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.EXP_BILLS.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.EXP_BILLS);
                }
            }
        });


        autoBidLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.AUTO_BID.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.AUTO_BID);
                }
            }
        });
        withdrawTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.WITHDRAW.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.WITHDRAW);
                }
            }
        });

        rechargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.RECHARGE.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGE);
                }
            }
        });
        myTransferLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.MYCreditorTransfer.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.MYCreditorTransfer);
                }
            }
        });

        myCouponsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.MY_COUPONS.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.MY_COUPONS);
                }
            }
        });


        onlineAskLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				
		            // Customer service opens whether or not the user is logged in.
		            UIHelper.gotoCustomerService(getActivity());

            }
        });


        moreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MORE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: resetUserView fills the views at once from cached figures, and
        // requestAccount, being asynchronous, redraws them again when its response arrives.
        if (UserCache.isUserLogin()) {
            userMainLL.setVisibility(View.VISIBLE);
            noLoginLL.setVisibility(View.GONE);
            requestAccount();
            resetUserView();
        } else {
            userMainLL.setVisibility(View.GONE);
            noLoginLL.setVisibility(View.VISIBLE);
            // Logged out: the phone label falls back to a generic member-info caption, and no
            // request is made.
            phoneTV.setText("会员信息");
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Pull-to-refresh path; requestAccount ends the refresh indicator on success and failure.
        requestAccount();
    }

    /**
     * 账户
     */
    final void requestAccount() {
        // On success the parsed entity goes into UserCache before resetUserView, because
        // resetUserView reads only from the cache; both callbacks call ptrRefreshComplete so the
        // refresh header always closes.
        UserApi.getAccountInfo(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                UserCache.saveAccountEntity(new Gson().fromJson(response.getData(), AccountEntity.class));
                resetUserView();
                ptrRefreshComplete();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                ptrRefreshComplete();
            }
        });
    }

    /**
     * Formats earnings, balance, interest due and principal plus interest due with
     * StringUtils.formatAmount2; the phone number comes from the cached user entity.
     */
    final void resetUserView() {
        AccountEntity accountEntity = UserCache.getAccountEntity();
        UserEntity userEntity = UserCache.getUserEntity();
        // With no cached account entity the views keep their previous text.
        if (accountEntity != null) {
            totalIncomeTV.setText(StringUtils.formatAmount2(accountEntity.getEarnings()));
            balanceTV.setText(StringUtils.formatAmount2(accountEntity.getBalance()));
            dueinAmounTV.setText(StringUtils.formatAmount2(accountEntity.getInst()));
            totalDueinAmounTV.setText(StringUtils.formatAmount2(accountEntity.getAmtAndInst()));
            phoneTV.setText(userEntity.getMobile());
        }

    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when logged in; otherwise it returns false before asking
        // the base class.
        if (UserCache.isUserLogin()) {
            return super.isCanDoRefresh(frame, content, header);
        }
        return false;
    }

    private void setupServiceLine() {

        // The builder and temp hold the same text; setTextClick makes the trailing number span
        // clickable with its own colour and a 15dp size converted to pixels.
        SpannableStringBuilder ssb = new SpannableStringBuilder("拨打客服热线：400-1234-567 >");
        String temp = "拨打客服热线：400-1234-567 >";
        StringUtils.setTextClick(ssb, false, temp, "400-1234-567 >", Color.rgb(0xFF, 0x6A, 0x6C), getResources().getColor(R.color.global_gray_color), DeviceUtils.dp2px(mContext, 15.0F), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the number without dashes, unlike the displayed form.
                UIHelper.showServicesCallActivity(mContext, "4001234567");
            }
        });
        servicePhoneTV.setText(ssb);
        servicePhoneTV.setMovementMethod(new LinkTouchMovementMethod());

    }

    /**
     * Sums recharges (type 1001) and then withdrawals (type 2001) through "/user/listTrans", then
     * combines them with the displayed totals in a dialog; the progress dialog is dismissed on
     * every exit path.
     */
    final void calculate() {
        showLoadProgress("计算中...");
        Bean bean = new Bean();
        bean.setTransType("1001");
        // Asks for up to 1000 records per type in one call; only records returned by that call are
        // summed.
        bean.setSize(1000);
        bean.setFrom(1);

        CommonApi.request(true, bean, "/user/listTrans", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<TransRecordEntity> transRecordEntities = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<TransRecordEntity>>() {
                }.getType());
                double totalRecharge = 0;
                for (TransRecordEntity transRecordEntity : transRecordEntities) {
                    // Signs and thousands separators are stripped before parsing, so "+1,000.00"
                    // and "-1,000.00" both add 1000.00.
                    totalRecharge += StringUtils.parseDouble(transRecordEntity.getAmountStatus().replace("+", "").replace("-", "").replace(",", ""));
                }
                // Final copy, because totalRecharge changes in the loop and the nested anonymous
                // handler can only capture an effectively final variable.
                final double rechargeSum = totalRecharge;


                // Reuses the same bean with only the type changed; this second request starts only
                // after the first succeeds, so both sums are available together.
                bean.setTransType("2001");
                CommonApi.request(true, bean, "/user/listTrans", new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        ArrayList<TransRecordEntity> transRecordEntities = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<TransRecordEntity>>() {
                        }.getType());
                        double totalWithdraw = 0;
                        for (TransRecordEntity transRecordEntity : transRecordEntities) {
                            totalWithdraw += StringUtils.parseDouble(transRecordEntity.getAmountStatus().replace("+", "").replace("-", "").replace(",", ""));
                        }
                        dismissLoadProgress();
                        // Parsed from the TextViews rather than from UserCache, so the figures are
                        // those last rendered by resetUserView.
                        double totalIn = StringUtils.parseDouble(totalDueinAmounTV.getText().toString());
                        double balance = StringUtils.parseDouble(balanceTV.getText().toString());
                        // Total income = due + (withdrawals − recharges) + balance; for example,
                        // recharges 10000, withdrawals 3000, due 7500 and balance 600 give 7500 −
                        // 7000 + 600 = 1100.
                        showMessageDialog("参考收益计算",
                                "总充值金额：" + StringUtils.formatAmount2(rechargeSum + "") + "元" +
                                        "\n总提现金额：" + StringUtils.formatAmount2(totalWithdraw + "") + "元" +
                                        "\n待收总金额：" + StringUtils.formatAmount2(totalIn + "") + "元" +
                                        "\n剩余总金额：" + StringUtils.formatAmount2(balance + "") + "元" +
                                        "\n总收益金额：" + StringUtils.formatAmount2(totalIn + (totalWithdraw - rechargeSum) + balance + "") + "元"
                                , "知道了", null);
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // A failed withdrawal query closes the progress dialog without showing a
                        // result.
                        dismissLoadProgress();
                    }
                });

            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // A failed recharge query stops here, so the withdrawal query is never sent.
                dismissLoadProgress();
            }
        });
    }





}
