/*
 * Shows a trial-fund bid and lets the user invest the whole trial balance. loadData fetches the
 * bid terms (yield, lock days, join count) and, only on success, calls requestExpAccountInfo,
 * which either loads the logged-in user's trial balance or shows logged-out placeholders and a
 * login prompt. The fields rate and deadline are shared between the two requests, so the terms
 * must arrive before expected revenue is computed. The button opens a confirmation, then
 * doInvestExpBid submits the amount; on success refreshData clears the account flag and reloads
 * both requests.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ExpAccountEntity;
import com.quavito.onepurse.entity.ExpBidEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.net.api.UserApi;

/**
 * 体验金投标
 */
public class ExperienceBidActivity extends BaseActivity {

    //收益率
    float rate;
    //锁定期限
    int deadline;
    //余额
    String balanceStr;

    /**
     * Set only after the balance request succeeds, and cleared only in refreshData, so onRestart
     * does not re-fetch an account that is already shown; the logged-out branch never sets it, so
     * returning from login still loads the balance.
     */
    boolean isLoadAccount = false;
    /**
     * Keeps the login dialog to at most once per instance of this screen, even though onRestart
     * calls requestExpAccountInfo again.
     */
    private boolean isShowMessage = false;
    private LinearLayout recordLL;
    /**
     * 按钮
     */
    Button experienceJoinBT;
    /**
     * 年化收益率
     */
    TextView rateTV;
    /**
     * 锁定期限
     */
    TextView deadlineTV;
    /**
     * 锁定期限
     */
    TextView deadlineTV2;
    /**
     * 已经参与人数
     */
    TextView joinCountTV;
    /**
     * 我的余额
     */
    TextView balanceTV;
    /**
     * 预计收益
     */
    TextView revenueTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_bid;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("小白理财");
        recordLL = (LinearLayout) findViewById(R.id.ll_exp_bid_record);
        experienceJoinBT = (Button) findViewById(R.id.bt_experience_join);
        rateTV = (TextView) findViewById(R.id.tv_exp_bid_rate);
        deadlineTV = (TextView) findViewById(R.id.tv_exp_bid_deadline);
        deadlineTV2 = (TextView) findViewById(R.id.tv_exp_bid_deadline2);
        joinCountTV = (TextView) findViewById(R.id.tv_experience_join_count);
        balanceTV = (TextView) findViewById(R.id.tv_experience_balance);
        revenueTV = (TextView) findViewById(R.id.tv_experience_revenue);

    }

    @Override
    protected void loadData() {
        super.loadData();

        // The account request is chained from this success callback rather than started in
        // parallel because the revenue calculation reads rate and deadline, which are assigned
        // here.
        InvestApi.getExpBid(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                ExpBidEntity expBidEntity = gson.fromJson(response.getData(), ExpBidEntity.class);

                rate = expBidEntity.getYield();
                rateTV.setText(StringUtils.setSpannableCustom(StringUtils.removeDot(StringUtils.formatPercent(rate + "")), "%", 21, 13));
                deadline = expBidEntity.getDeadline();
                deadlineTV.setText(StringUtils.setSpannableCustom(deadline + "", "天", 17, 13));
                deadlineTV2.setText(expBidEntity.getDeadline() + "天");
                joinCountTV.setText(expBidEntity.getJoins() + "人");

                requestExpAccountInfo();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // A failed terms request replaces the page with a retry layout whose click simply
                // reruns loadData.
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the account part is refreshed when the user comes back, for example from the login
        // screen; the bid terms loaded earlier are kept.
        requestExpAccountInfo();
    }

    /**
     * 加载体验金账户信息
     */
    protected void requestExpAccountInfo() {
        if (UserCache.isUserLogin()) {
            // Button text and enabled state are reset on every call, so a user who logs in
            // elsewhere and returns sees the invest action instead of the login action.
            experienceJoinBT.setText("立即体验");

            if (!isLoadAccount) {

                UserApi.getLearnAmountTotal(new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        Gson gson = new Gson();
                        ExpAccountEntity expAccountEntity = gson.fromJson(response.getData(),
                                ExpAccountEntity.class);

                        balanceStr = expAccountEntity.getBalance();

                        //根据余额设置按钮是否可点击
                        if (StringUtils.parseFloat(balanceStr) > 0) {
                            experienceJoinBT.setEnabled(true);
                        } else {
                            experienceJoinBT.setEnabled(false);
                        }

                        balanceTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(balanceStr, false), "元", 17, 13));

                        // Expected revenue is derived from the fetched balance, the stored yield
                        // passed as text (a yield of 8.5f becomes "8.5") and the lock period in
                        // days.
                        String revenue = StringUtils.calculateRevenue(balanceStr, String.valueOf(rate), deadline);
                        revenueTV.setText(StringUtils.setSpannableCustom(StringUtils.formatAmount(revenue, false), "元", 17, 13));


                        showLoadSuccessLayout();
                        // Marked loaded only at the end of success, so a failed request leaves the
                        // flag false and the retry path will fetch again.
                        isLoadAccount = true;
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // Retrying here reruns loadData, which re-fetches the terms before asking
                        // for the account again.
                        showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                });
            }

        } else {
            balanceTV.setText("- -");
            revenueTV.setText("- -");
            // The logged-out state needs no network data, so the success layout is shown directly
            // to hide any loading view.
            showLoadSuccessLayout();

            //未登录
            experienceJoinBT.setEnabled(true);
            experienceJoinBT.setText("立即登录");

            if (!isShowMessage) {
                isShowMessage = true;
                showMessageDialog("请先登录！", "立即登录体验，享受零投入1天极速白拿投资收益。", "立即登录", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.showLoginActivity(mContext);
                            }
                        }, null);
            }
        }
    }


    @Override
    protected void setListener() {
        super.setListener();

        recordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //体验金投标记录
                UIHelper.showSimpleBack(ExperienceBidActivity.this, SimpleBackPage.EXPERIENCE_BID_RECORD);
            }
        });

        //立即体验
        experienceJoinBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is re-checked at click time instead of trusting the button text, since the
                // session can change after the text was set.
                if (UserCache.isUserLogin()) {
                    showMessageDialog("温馨提示",
                            "您将投入" + StringUtils.formatAmount(balanceStr, false) + "元小白理财金。",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The amount invested is the full balance loaded by
                                    // requestExpAccountInfo, converted with formatAmount3 for the
                                    // request.
                                    doInvestExpBid(StringUtils.formatAmount3(balanceStr));
                                }
                            });
                } else {
                    UIHelper.showLoginActivity(ExperienceBidActivity.this);
                }
            }
        });
    }

    /**
     * 投入体验金
     */
    final void doInvestExpBid(final String tranAmt) {

        // The progress indicator is dismissed in both callbacks so it never stays on screen after
        // the request ends.
        showLoadProgress("加载中...");

        InvestApi.investExpBid(tranAmt, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);

                dismissLoadProgress();

                // Reloading after a successful investment makes the shown balance and revenue
                // reflect the spent trial funds; the RxBus post that follows tells other listeners
                // of the "TransferInvest" key that an investment happened.
                refreshData();

                //发送消息
                RxBus.get().post("TransferInvest", true);

                showMessageDialog("投资成功！",
                        "恭喜，您已成功投入" + StringUtils.formatAmount(tranAmt, false) + "元小白理财金。",
                        "返回首页", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes every activity except MainActivity, returning the user to
                                // the home screen.
                                AppManager.getAppManager()
                                        .finishActivityBesides(MainActivity.class);
                            }
                        });
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                // The server's error message is shown as a toast, and the page stays as it was so
                // the user can try again.
                AppContext.showToast(response.getErrMsg());
            }
        });

    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Clearing the flag is required before loadData, otherwise requestExpAccountInfo would
        // skip the balance request and keep the balance from before the investment.
        isLoadAccount = false;
        loadData();
    }
}
