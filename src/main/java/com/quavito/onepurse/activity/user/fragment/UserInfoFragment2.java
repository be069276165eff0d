/*
 * Shows the signed-in user's profile page and sends each row to its edit screen. The rows are the
 * invite code, phone, real-name status, first bank card and trade-password state. Each onResume
 * calls getAccountInfo, which parses the account JSON into the entity field and caches it. If the
 * account reports a card, getAccountInfo chains to getBankCard; otherwise it goes straight to
 * setupViews, which reads that field to fill labels and attach row listeners. A failed request
 * shows a retry layout that restarts at getAccountInfo, and the exit button runs the same local
 * logout whether the server call succeeds or fails.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.MyTagAliasCallBack;
import com.quavito.onepurse.activity.user.BankCardManagementActivity;
import com.quavito.onepurse.activity.user.PatternCreateActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.CacheManager;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.ShareDataEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 个人中心个人信息fragment
 */

public class UserInfoFragment2 extends BaseFragment {

    /**二维码*/
    private LinearLayout qrLL;
    /**
     * Displays the invite code; clicking it copies whatever text is currently shown, so it copies
     * nothing useful before the first successful load.
     */
    TextView invitedCodeTV;

    /**修改手机号码*/
    private LinearLayout phoneLL;
    private TextView phoneTV;

    /**个人证件*/
    private LinearLayout idCardLL;
    private TextView idCardTV;
    /**
     * The bank row's label shows "设置" when no card is known, or the bank name followed by the
     * card's last four digits.
     */
    private LinearLayout bankCardLL;
    private TextView bankCardTV;

    /**修改交易密码*/
    private LinearLayout tradPasswordLL;
    /**
     * Shows "修改" when the account reports a trade password and "设置" otherwise.
     */
    private TextView tradPasswordStatusTV;

    /**修改登录密码*/
    private LinearLayout passwrodLL;
    /**修改手势密码*/
    private LinearLayout patternPasswordLL;

    /**
     * Account data from the last successful getAccountInfo. setupViews dereferences it without a
     * null check, so it must be set before setupViews runs. When parsing yields null, it is left
     * null and the layout is not switched.
     */
    AccountEntity entity;

    @Override
    protected void initView(View fatherView) {
        super.initView(fatherView);

        qrLL = (LinearLayout) fatherView.findViewById(R.id.qrLL);

        phoneLL = (LinearLayout) fatherView.findViewById(R.id.phoneLL);
        idCardLL = (LinearLayout) fatherView.findViewById(R.id.idCardLL);
        bankCardLL = (LinearLayout) fatherView.findViewById(R.id.bankCardLL);
        tradPasswordLL = (LinearLayout) fatherView.findViewById(R.id.tradPasswordLL);

        passwrodLL = (LinearLayout) fatherView.findViewById(R.id.passwrodLL);
        patternPasswordLL = (LinearLayout) fatherView.findViewById(R.id.patternPasswordLL);

        invitedCodeTV = (TextView) fatherView.findViewById(R.id.invitedCodeTV);
        phoneTV = (TextView) fatherView.findViewById(R.id.phoneTV);
        idCardTV = (TextView) fatherView.findViewById(R.id.idCardTV);
        bankCardTV = (TextView) fatherView.findViewById(R.id.bankCardTV);
        tradPasswordStatusTV = (TextView) fatherView.findViewById(R.id.tradPasswordStatusTV);

    }

    final void getAccountInfo() {
        UserApi.getAccountInfo(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Overwrites the shared field on every load. Any earlier value is replaced even if
                // this parse returns null.
                entity = new Gson().fromJson(response.getData(), AccountEntity.class);
                if (entity != null) {
                    UserCache.saveAccountEntity(entity);
                    // Only the exact value "Y" counts as having a card. Any other value renders
                    // the bank row as not set, without a second request.
                    if (StringUtils.equals(entity.getHasBankCard(), "Y")) {
                        getBankCard();
                    } else {
                        // Passing null makes setupViews show "设置" on the bank row.
                        setupViews(null);
                        showLoadSuccessLayout();
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadFail("加载失败，点击重试");
            }
        });
    }

    /**
     * Only the first card in the returned list is shown. An empty list or a null parse result is
     * shown as no bank card.
     */
    final void getBankCard() {
        UserApi.getBankCardList(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                ArrayList<BankCard> bankCards = gson.fromJson(response.getData(),
                        new TypeToken<ArrayList<BankCard>>() {
                        }.getType());
                BankCard card = (bankCards == null || bankCards.isEmpty()) ? null : bankCards.get(0);
                // Views are filled before the success layout is shown, so the page never appears
                // with stale labels.
                setupViews(card);
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadFail("加载失败，点击重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from these rows appear when
        // the user comes back.
        getAccountInfo();
    }

    final void setupViews(BankCard card) {
        final UserEntity user = UserCache.getUserEntity();
        // This local variable shadows the field: `this.entity` is the account, while `entity` here
        // is the share data parsed from its share-info string. The share data may be null, which
        // the QR click checks.
        final ShareDataEntity entity = new Gson().fromJson(this.entity.getShareInfo(), ShareDataEntity.class);
        // The flags are captured once per setupViews call. The listeners below keep using these
        // snapshots until the next reload rebuilds them.
        final boolean hasName = StringUtils.equals(this.entity.getIdStatus(), "Y");
        final boolean hasTradPswd = StringUtils.equals(this.entity.getTxPasswordStatus(), "Y");

        invitedCodeTV.setText(this.entity.getInviteCode());
        phoneTV.setText(user.getMobile());
        if (hasName) {
            idCardTV.setText(StringUtils.formatUserName(this.entity.getName()));
        } else {
            idCardTV.setText("设置");
        }
        if (card == null) {
            bankCardTV.setText("设置");
        } else {
            String num = card.getCardNum();
            // Expects the card number to be at least four characters. For example,
            // "6222020200001234" gives "1234", so the label reads the bank name, two spaces,
            // "尾号1234".
            bankCardTV.setText(card.getBank() + "  尾号"
                    + num.substring(num.length() - 4, num.length()));
        }
        if (hasTradPswd) {
            tradPasswordStatusTV.setText("修改");
        } else {
            tradPasswordStatusTV.setText("设置");
        }

        // Each setupViews call replaces this listener. Because of that, every resume rebinds the
        // rows to fresh share data and flags.
        qrLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareEntity", entity);
                    UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.MY_QR, bundle);
                }
            }
        });
        invitedCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制到粘贴板
                StringUtils.copyToBoard(mContext, invitedCodeTV.getText().toString(),
                        "已复制邀请码，快分享给好友吧！");
            }
        });
        phoneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.UPDATE_BIND_PHONE);
            }
        });
        idCardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A verified user only gets a toast; an unverified one is sent to the real-name
                // validation page.
                if (hasName) {
                    AppContext.showToast("您已通过实名认证");
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.REAL_NAME_VALIDATE);
                }
            }
        });
        bankCardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: real name first, then trade password, and only
                // then the card management screen.
                if (!hasName) {
                    AppContext.showToast("请先进行实名认证");
                    return;
                }
                if (!hasTradPswd) {
                    AppContext.showToast("请先设置交易密码");
                    return;
                }
                StringUtils.startActivity(mContext, BankCardManagementActivity.class);

            }
        });
        tradPasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a trade password already set, this row opens the forget-trade-password
                // page. Without one, real-name verification is required before
                // TradPasswordActivity opens.
                if (hasTradPswd) {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.FORGET_TRA_PASSWORD);
                } else {
                    if (hasName) {
                        StringUtils.startActivity(mContext, TradPasswordActivity.class);
                    } else {
                        AppContext.showToast("请先进行实名认证");
                    }
                }

            }
        });
        passwrodLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MODIFY_PASSWORD);
            }
        });
        patternPasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, PatternCreateActivity.class);
                // Passes the localized set-pattern string under the "type_set_pattern" extra key.
                intent.putExtra("type_set_pattern",mContext.getResources().getString(R.string.txt_set_pattern));
                startActivity(intent);
            }
        });
    }

    /**
     * The retry handler restarts the whole chain from getAccountInfo, even when only the bank card
     * request failed.
     */
    final void loadFail(String msg) {
        showLoadingFailLayout(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAccountInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Nothing is sent until the user confirms in the message dialog.
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框
                showMessageDialog("温馨提示", "您确定要退出登录吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //退出登录
                                showLoadProgress("正在退出...");
                                UserApi.logout(new BaseResponseHandler() {
                                    @Override
                                    public void onRequestSuccess(BaseResponse response) {
                                        super.onRequestSuccess(response);

                                        // Success and failure both end in the same local logout,
                                        // so the user is signed out on the device whatever the
                                        // server returns.
                                        logout();
                                    }

                                    @Override
                                    public void onRequestFailure(BaseResponse response) {
                                        super.onRequestFailure(response);
                                        logout();
                                    }

                                    // The progress dialog is dismissed first. Then the JPush alias
                                    // is set to an empty string with no tags, the user cache is
                                    // cleared, and finally the host activity finishes.
                                    private void logout() {
                                        dismissLoadProgress();
                                        // 调用JPush API设置Alias
                                        JPushInterface.setAliasAndTags(mContext, "", null,
                                                new MyTagAliasCallBack(mHandler));
                                        CacheManager.cleanUserCache();

                                        //退出
                                        mContext.finish();
                                    }
                                });

                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info2;
    }
}
