/*
 * Shows the signed-in user's account figures (earnings, balance, due-in amounts and phone) or a
 * login prompt, and sends taps on its menu rows to other screens. Account data goes from
 * UserApi.getAccountInfo, is parsed by Gson into an AccountEntity and saved in UserCache, and then
 * resetUserView reads the cache back into the text views. A fetch starts on onResume while logged
 * in, on pull-to-refresh through refreshData, and on a true "request_account" event from RxBus.
 * The RxBus subscription is made in initRxBus and released in onDestroy. Repeated long presses on
 * the income figure run calculate, which chains two transaction-list requests and shows a summary
 * dialog.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.NetConfigActivity;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.BankCardManagementActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.MyInvestListActivity;
import com.quavito.onepurse.activity.user.UserRedPackageActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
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

import java.util.ArrayList;

import rx.functions.Action1;
import rx.Observable;

public class AccountFragmentV2 extends BaseFragment
{
    /**
     * Package-private. Its displayed text is parsed back into a number in calculate, so whatever
     * resetUserView last wrote here becomes the balance term of that sum.
     */
    TextView balanceTV;

    private TextView totalIncomeTV;

    private TextView dueinAmounTV;

    /**
     * Package-private. Like balanceTV, its displayed text is read back in calculate as the due-in
     * total.
     */
    TextView totalDueinAmounTV;

    private LinearLayout noLoginLL;

    private LinearLayout userMainLL;

    private LinearLayout accountLL;

    private ImageView mianMessageIV;

    private Button loginBT;

    private TextView phoneTV;

    private TextView withdrawTV;

    private TextView rechargeTV;

    private LinearLayout myInvestLL;

    private LinearLayout tradeListLL;

    private LinearLayout myTransferLL;

    private LinearLayout xiaobaiLL;

    private LinearLayout autoBidLL;

    private LinearLayout myCouponsLL;

    private LinearLayout myBankLL;

    private LinearLayout redPackageLL;

    private LinearLayout moreLL;

    private TextView onlineAskTV;

    private TextView servicePhoneTV;

    /**
     * Kept so that onDestroy can unregister the same observable instance that initRxBus
     * registered.
     */
    private Observable<Boolean> mObservalbe;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);

        mianMessageIV = (ImageView) view.findViewById(R.id.mian_message_iv);
        servicePhoneTV = (TextView) view.findViewById(R.id.account_service_phone_tv);
        phoneTV = (TextView) view.findViewById(R.id.phone_tv);
        totalIncomeTV = (TextView) view.findViewById(R.id.user_total_amount_tv);
        balanceTV = (TextView) view.findViewById(R.id.user_remain_amount_tv);
        dueinAmounTV = (TextView) view.findViewById(R.id.due_in_amount_tv);
        totalDueinAmounTV = (TextView) view.findViewById(R.id.user_total_due_amount_tv);
        withdrawTV = (TextView) view.findViewById(R.id.user_withdraw_tv);
        loginBT = (Button) view.findViewById(R.id.login_bt);
        rechargeTV = (TextView) view.findViewById(R.id.user_recharge_tv);
        noLoginLL = (LinearLayout) view.findViewById(R.id.not_login_view_ll);
        userMainLL = (LinearLayout) view.findViewById(R.id.user_main_view_ll);
        accountLL = (LinearLayout) view.findViewById(R.id.account_total_ll);
        myInvestLL = (LinearLayout) view.findViewById(R.id.my_invest_ll);
        myTransferLL = (LinearLayout) view.findViewById(R.id.my_creditor_transfer_ll);
        tradeListLL = (LinearLayout) view.findViewById(R.id.trade_list_ll);
        xiaobaiLL = (LinearLayout) view.findViewById(R.id.xiaobai_ll);
        myCouponsLL = (LinearLayout) view.findViewById(R.id.my_coupons_ll);
        autoBidLL = (LinearLayout) view.findViewById(R.id.auto_bid_ll);
        myBankLL = (LinearLayout) view.findViewById(R.id.my_bank_ll);
        onlineAskTV = (TextView) view.findViewById(R.id.frg_account_ask_tv);
        redPackageLL = (LinearLayout) view.findViewById(R.id.red_package_ll);
        moreLL = (LinearLayout) view.findViewById(R.id.more_ll);

        setupServiceLine();
    }

    @Override
    protected void initRxBus()
    {
        super.initRxBus();

        // The tag "request_account" must match the one passed to unregister in onDestroy, or the
        // subscription stays registered after the fragment is destroyed.
        mObservalbe = RxBus.get().register("request_account", Boolean.class);
        mObservalbe.subscribe(new Action1<Boolean>()
        {
            @Override
            public void call(Boolean doRequest)
            {
                // Only a true value starts a fetch. Events carrying false are received and
                // ignored.
                if (doRequest)
                {
                    requestAccount();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Runs after the base class teardown. It removes this fragment's observable from the bus
        // so later "request_account" events no longer reach requestAccount.
        RxBus.get().unregister("request_account", mObservalbe);
    }

    /**
     * Counts long presses on the income figure. The listener below resets it whenever calculate
     * fires.
     */
    int clickCount = 0;

    @Override
    protected void setListener()
    {
        super.setListener();
        // Repeated long presses on the income figure open the reference income calculation
        totalIncomeTV.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // The check runs before the increment, so the fourth long press is the first that
                // fires. The count goes 0→1, 1→2, 2→3, and then 3 is greater than 2, so it resets
                // and calculates. Because the increment still runs after a reset, the count
                // becomes 1, and every third press fires after that.
                if (clickCount > 2)
                {
                    clickCount = 0;

                    calculate();
                }

                clickCount++;

                // Returning false leaves the long press unconsumed, so the view handles it as if
                // no listener had taken it.
                return false;
            }
        });
        accountLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        phoneTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    // Most rows follow the same pattern. A logged-out user goes to login with the
                    // target page's value passed along, and a logged-in user opens that page
                    // directly through showSimpleBack.
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.USER_INFO.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.USER_INFO);
                }
            }
        });
        myBankLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    // Unlike the jump-to-login rows, this one shows a toast and opens plain login.
                    // The return keeps the security check and bank screen from being reached.
                    AppContext.showToast("请先登录");

                    UIHelper.showLoginActivity(mContext);

                    return;
                }

                // The bank-card screen is started only from the onFinish callback, so it opens
                // only after checkSecurity finishes with the cached account entity.
                UIHelper.checkSecurity((BaseActivity) getActivity(), UserCache.getAccountEntity(), new UIHelper.OnCheckTransFinishListener()
                {
                    @Override
                    public void onFinish()
                    {
                        startActivity(new Intent(mContext, BankCardManagementActivity.class));
                    }
                });

            }
        });
        loginBT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        mianMessageIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGE_CENTER);
            }
        });
        myInvestLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    // Passes 3 and 0 rather than 1 and a page value, and when logged in it opens
                    // MyInvestListActivity through StringUtils instead of showSimpleBack.
                    UIHelper.showLoginWithJump(mContext, 3, 0);
                }
                else
                {
                    StringUtils.startActivity(mContext, MyInvestListActivity.class);
                }
            }
        });
        moreLL.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The network configuration screen opens only while DebugFlags.enabled is set.
                // Otherwise the long press does nothing visible.
                if (DebugFlags.enabled)
                {
                    Intent intent = new Intent(mContext, NetConfigActivity.class);

                    mContext.startActivity(intent);
                }

                // Returning true consumes the long press, so releasing it does not also trigger
                // the tap listener that is set on moreLL further down.
                return true;
            }
        });
        tradeListLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.TRADE_BILL.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.TRADE_BILL);
                }
            }
        });
        redPackageLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    AppContext.showToast("请先登录");

                    UIHelper.showLoginActivity(mContext);

                    return;
                }

                startActivity(new Intent(mContext, UserRedPackageActivity.class));
            }
        });
        xiaobaiLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.EXP_BILLS.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.EXP_BILLS);
                }
            }
        });
        autoBidLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.AUTO_BID.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.AUTO_BID);
                }
            }
        });
        withdrawTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.WITHDRAW.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.WITHDRAW);
                }
            }
        });
        rechargeTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.RECHARGE.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.RECHARGE);
                }
            }
        });
        myTransferLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.MYCreditorTransfer.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.MYCreditorTransfer);
                }
            }
        });
        myCouponsLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UserCache.isUserLogin())
                {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.MY_COUPONS.getValue());
                }
                else
                {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.MY_COUPONS);
                }
            }
        });
        onlineAskTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIHelper.gotoCustomerService(getActivity());
            }
        });
        servicePhoneTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIHelper.showServicesCallActivity(mContext, "4001234567");
            }
        });

        // This is the second listener on moreLL and handles plain taps. The long-press listener
        // above is separate and unaffected.
        moreLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MORE);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Login state is checked on every resume, so returning from the login screen switches the
        // layout without any explicit callback.
        if (UserCache.isUserLogin())
        {
            userMainLL.setVisibility(View.VISIBLE);

            noLoginLL.setVisibility(View.GONE);

            // The fetch is asynchronous. Calling resetUserView straight after it shows the cached
            // figures immediately, and the success handler redraws them when fresh data arrives.
            requestAccount();
            resetUserView();
        }
        else
        {
            userMainLL.setVisibility(View.GONE);

            noLoginLL.setVisibility(View.VISIBLE);

            // Logged out, the phone slot shows this fixed label instead of a number, and the
            // account figures are left as they were.
            phoneTV.setText("会员信息");
        }
    }

    @Override
    public void refreshData()
    {
        super.refreshData();

        // Pull-to-refresh lands here. isCanDoRefresh below lets the pull start only when a user is
        // logged in.
        requestAccount();
    }

    final void requestAccount()
    {
        UserApi.getAccountInfo(new BaseResponseHandler()
        {
            @Override
            public void onRequestSuccess(BaseResponse response)
            {
                super.onRequestSuccess(response);

                // The account object is saved to the cache before resetUserView runs, because
                // resetUserView reads only from UserCache and not from this response.
                AccountEntity accountEntity = new Gson().fromJson(response.getData(), AccountEntity.class);

                UserCache.saveAccountEntity(accountEntity);

                resetUserView();

                // Both the success and failure paths end the pull-to-refresh indicator, so a
                // failed request does not leave it spinning.
                ptrRefreshComplete();
            }

            @Override
            public void onRequestFailure(BaseResponse response)
            {
                super.onRequestFailure(response);

                // On failure the cache and views keep their previous values. Only the refresh
                // indicator is stopped.
                ptrRefreshComplete();
            }
        });
    }

    final void resetUserView()
    {
        AccountEntity accountEntity = UserCache.getAccountEntity();
        UserEntity userEntity = UserCache.getUserEntity();
        // With no cached account, every view keeps its current text, including the "会员信息" label
        // set in onResume.
        if (accountEntity != null)
        {
            // Each amount goes through formatAmount2 before display, and calculate later parses
            // these strings back into numbers.
            totalIncomeTV.setText(StringUtils.formatAmount2(accountEntity.getEarnings()));

            balanceTV.setText(StringUtils.formatAmount2(accountEntity.getBalance()));

            dueinAmounTV.setText(StringUtils.formatAmount2(accountEntity.getInst()));

            totalDueinAmounTV.setText(StringUtils.formatAmount2(accountEntity.getAmtAndInst()));

            phoneTV.setText(userEntity.getMobile());
        }
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        // Pull-to-refresh needs a logged-in user, and the base class must also allow it. When
        // logged out, the base check is skipped.
        return UserCache.isUserLogin() && super.isCanDoRefresh(frame, content, header);
    }

    private void setupServiceLine()
    {
    }

    final void calculate()
    {
        // Every exit path of the request chain below dismisses this progress: either failure or
        // the final success.
        showLoadProgress("计算中...");

        // One Bean serves both requests. Only transType is changed between them, so size 1000 and
        // from 1 apply to both queries.
        final Bean bean = new Bean();
        bean.setTransType("1001");
        bean.setSize(1000);
        bean.setFrom(1);

        // The first request must succeed before the second is sent. Its records are summed into
        // what the dialog labels total recharge.
        CommonApi.request(true, bean, "/user/listTrans", new BaseResponseHandler()
        {
            @Override
            public void onRequestSuccess(BaseResponse response)
            {
                super.onRequestSuccess(response);

                ArrayList<TransRecordEntity> inData = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<TransRecordEntity>>()
                {
                }.getType());

                double totalRecharge = 0;
                for (TransRecordEntity e : inData)
                {
                    // The sign and thousands separators are stripped before parsing, so
                    // "+1,234.50" becomes "1234.50" and adds 1234.5. The sign is removed, so every
                    // record adds a positive amount whatever its prefix.
                    String amount = e.getAmountStatus().replace("+", "").replace("-", "").replace(",", "");

                    totalRecharge += StringUtils.parseDouble(amount);
                }

                // The shared bean is updated inside the first success callback. That ordering is
                // what makes the second query use the other transaction type.
                bean.setTransType("2001");
                // The running total is copied into a final local so that the nested anonymous
                // handler can capture it.
                final double finalTotalRecharge = totalRecharge;
                CommonApi.request(true, bean, "/user/listTrans", new BaseResponseHandler()
                {
                    @Override
                    public void onRequestSuccess(BaseResponse response)
                    {
                        super.onRequestSuccess(response);

                        ArrayList<TransRecordEntity> outData = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<TransRecordEntity>>()
                        {
                        }.getType());
                        // Summed the same way as the first list, with signs and commas stripped.
                        // This total is labelled total withdrawal.
                        double totalWithdraw = 0;
                        for (TransRecordEntity e : outData)
                        {
                            String amount = e.getAmountStatus().replace("+", "").replace("-", "").replace(",", "");
                            totalWithdraw += StringUtils.parseDouble(amount);
                        }

                        // The progress indicator is dismissed before the dialog opens so that the
                        // two do not overlap.
                        dismissLoadProgress();

                        // The due-in total and balance are not fetched again. They are parsed from
                        // the text last written by resetUserView, so they are only as current as
                        // the last account refresh.
                        double totalDue = StringUtils.parseDouble(totalDueinAmounTV.getText().toString());
                        double blance = StringUtils.parseDouble(balanceTV.getText().toString());
                        // The total income line is totalDue + (totalWithdraw − totalRecharge) +
                        // balance. For example, with recharge 10000, withdrawal 3000, due-in 7500
                        // and balance 600, it gives 7500 + (3000 − 10000) + 600 = 1100.
                        showMessageDialog("参考收益计算",
                                "总充值金额：" + StringUtils.formatAmount2("" + finalTotalRecharge)
                                        + "元\n总提现金额：" + StringUtils.formatAmount2("" + totalWithdraw)
                                        + "元\n待收总金额：" + StringUtils.formatAmount2("" + totalDue)
                                        + "元\n剩余总金额：" + StringUtils.formatAmount2("" + blance)
                                        + "元\n总收益金额：" + StringUtils.formatAmount2("" + (totalDue + (totalWithdraw - finalTotalRecharge) + blance)) + "元",
                                "知道了", null);
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response)
                    {
                        super.onRequestFailure(response);

                        // If the second request fails, the first request's total is dropped and no
                        // dialog is shown.
                        dismissLoadProgress();
                    }
                });
            }

            @Override
            public void onRequestFailure(BaseResponse response)
            {
                super.onRequestFailure(response);

                // If the first request fails, the second request is never sent. The progress
                // indicator is dismissed and no dialog appears.
                dismissLoadProgress();
            }
        });
    }
}
