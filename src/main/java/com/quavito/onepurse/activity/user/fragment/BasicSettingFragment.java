/*
 * Settings screen for the signed-in user: it binds the rows of fragment_basic_setting, fills the
 * status labels from UserCache, and asks the server for fresh account data on every resume. A
 * successful response is parsed with Gson, stored in UserCache, and then initUserInfo repaints the
 * labels from the cache. The click handlers read the same cached AccountEntity to choose between
 * opening a screen and showing a toast, so they act on whatever the last refresh stored.
 * initUserInfo and the listeners use the view fields assigned in initView, so those fields must be
 * set before either runs.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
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
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

public class BasicSettingFragment extends BaseFragment {

    /**
     * 修改密码
     */
    private LinearLayout passwrodLL;
    /**
     * 修改交易密码
     */
    private LinearLayout tradPasswordLL;
    /**
     * 身份验证
     */
    private LinearLayout nameAuthenticationLL;
    /**
     * 绑定银行卡
     */
    private LinearLayout bundBankCardLL;
    /**
     * 修改绑定的手机
     */
    private LinearLayout modifyPhoneLL;
    /**
     * 安全手势密码
     */
    private LinearLayout patternPasswordLL;
    /**
     * 退出登录
     */
    private LinearLayout safetyLogoutLL;
    /**
     * 姓名状态
     */
    private TextView nameStatusTV;
    /**
     * 银行卡状态
     */
    private TextView bankCardStatusTV;
    /**
     * 交易密码状态
     */
    private TextView tradPasswordStatusTV;
    /**
     * 当前手机号码
     */
    private TextView phoneTV;
    /**
     * 当前版本
     **/
    private TextView versionTV;
    /**
     * 真实姓名
     **/
    private TextView realNameTV;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids initView looks up; each id below must exist in it, or the cast field
        // stays null.
        return R.layout.fragment_basic_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        nameStatusTV = (TextView) view.findViewById(R.id.tv_name_status);
        bankCardStatusTV = (TextView) view.findViewById(R.id.tv_bank_card_status);
        tradPasswordStatusTV = (TextView) view.findViewById(R.id.tv_trad_password_status);
        passwrodLL = (LinearLayout) view.findViewById(R.id.ll_passwrod);
        patternPasswordLL = (LinearLayout) view.findViewById(R.id.ll_safety_pattern_password);
        safetyLogoutLL = (LinearLayout) view.findViewById(R.id.ll_safety_logout);
        bundBankCardLL = (LinearLayout) view.findViewById(R.id.ll_bind_back_card);
        nameAuthenticationLL = (LinearLayout) view.findViewById(R.id.ll_name_authentication);
        modifyPhoneLL = (LinearLayout) view.findViewById(R.id.ll_modify_phone);
        realNameTV = (TextView) view.findViewById(R.id.tv_real_name);
        tradPasswordLL = (LinearLayout) view.findViewById(R.id.ll_trad_password);
        phoneTV = (TextView) view.findViewById(R.id.tv_current_phone_number);
        versionTV = (TextView) view.findViewById(R.id.tv_version);
        // The version label joins a fixed prefix and the version name from DeviceUtils, so it is
        // set once here and not refreshed in onResume.
        versionTV.setText("当前版本v" + DeviceUtils.getVersionName(mContext));

        // Fills the labels from whatever is already cached, so the screen shows data before the
        // network refresh in onResume returns.
        initUserInfo();
    }

    /**
     * Reads only UserCache and makes no request. Each label is written only when its condition
     * holds and is never reset, so a label keeps its layout text or the text set by an earlier
     * call when the condition fails.
     */
    final void initUserInfo() {
        UserEntity userEntity = UserCache.getUserEntity();
        // The phone label is left alone when there is no user or no phone, and otherwise shows the
        // number as formatted by StringUtils.formatMobile.
        if (null != userEntity && !TextUtils.isEmpty(userEntity.getPhone())) {
            phoneTV.setText(StringUtils.formatMobile(userEntity.getPhone()));
        }
        AccountEntity accountEntity = UserCache.getAccountEntity();
        if (null != accountEntity) {
            // getTxPasswordStatus and getIdStatus are compared through StringUtils.equals, as in
            // the click handlers, so a missing field leaves its label as it is.
            if (StringUtils.equals(accountEntity.getTxPasswordStatus(), "Y")) {
                // A trade password that is already set turns the label into a "modify" prompt in
                // the highlight colour, matching the row's click handler, which then opens the
                // forgot-trade-password page.
                tradPasswordStatusTV.setText("修改");
                tradPasswordStatusTV.setTextColor(mContext.getResources().getColor(R.color.base_no_yell));
            }
            if (StringUtils.equals(accountEntity.getIdStatus(), "Y")) {
                nameStatusTV.setText("已认证");
                nameStatusTV.setTextColor(mContext.getResources().getColor(R.color.base_no_yell));
            }
            // An empty name is skipped, so the layout's default text stays in place.
            if (!TextUtils.isEmpty(accountEntity.getName())) {
                realNameTV.setText(StringUtils.formatUserName(accountEntity.getName()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the real-name, trade-password or bank-card
        // screens picks up their new status; the callback arrives later and updates the views
        // then.
        UserApi.getAccountInfo(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // If parsing yields null, the cache and the labels keep their previous values.
                AccountEntity accountEntity = new Gson().fromJson(response.getData(),
                        AccountEntity.class);
                if (null != accountEntity) {
                    // Saved before initUserInfo because that method reads the cache rather than
                    // this local object.
                    UserCache.saveAccountEntity(accountEntity);
                    initUserInfo();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                // On failure nothing is cached or repainted, so the labels keep showing the last
                // stored account.
                super.onRequestFailure(response);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        patternPasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, PatternCreateActivity.class);
                // The "type_set_pattern" extra carries the screen title: the create title when no
                // pattern is saved, the check title when one exists.
                if (!AppContext.getInstance().getLockPatternUtils()
                        .savedPatternExists()) {
                    intent.putExtra("type_set_pattern", mContext.getResources().getString(R.string.title_pattern_create));
                } else {
                    intent.putExtra("type_set_pattern", mContext.getResources().getString(R.string.title_pattern_check));
                }
                startActivity(intent);
            }
        });
        safetyLogoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String viewMessage = "您确定要退出登录吗？";
                // The logout request is sent only after the user confirms in this dialog.
                showMessageDialog("温馨提示", viewMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadProgress("正在退出...");
                        UserApi.logout(new BaseResponseHandler() {
                            @Override
                            public void onRequestSuccess(BaseResponse response) {
                                super.onRequestSuccess(response);
                                // Local logout runs on both success and failure, so the device is
                                // signed out even when the server call fails.
                                logout();
                            }

                            @Override
                            public void onRequestFailure(BaseResponse response) {
                                super.onRequestFailure(response);
                                logout();
                            }

                            // Hides the progress shown before the request, clears the push alias
                            // and tags by setting an empty alias, wipes the cached user data, and
                            // closes the host activity.
                            private void logout() {
                                dismissLoadProgress();
                                JPushInterface.setAliasAndTags(mContext,"",null,new MyTagAliasCallBack(mHandler));
                                CacheManager.cleanUserCache();
                                mContext.finish();
                            }
                        });
                    }
                });
            }
        });
        bundBankCardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached account the tap does nothing, and this guard keeps the calls
                // below from running on null.
                if (UserCache.getAccountEntity() == null) {
                    return;
                }
                // Identity is checked before the trade password; for example, with IdStatus "N"
                // and TxPasswordStatus "N" only the real-name toast appears. The bank-card screen
                // opens only when neither status equals "N".
                if (StringUtils.equals(UserCache.getAccountEntity().getIdStatus(), "N")) {
                    AppContext.showToast("请先进行实名认证");
                } else if (StringUtils.equals(UserCache.getAccountEntity().getTxPasswordStatus(), "N")) {
                    AppContext.showToast("请先设置交易密码");
                } else {
                    StringUtils.startActivity(mContext, BankCardManagementActivity.class);
                }
            }
        });
        nameAuthenticationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getAccountEntity() != null) {
                    // Only an IdStatus equal to "N" opens real-name validation; any other value is
                    // treated as already verified.
                    if (StringUtils.equals(UserCache.getAccountEntity().getIdStatus(), "N")) {
                        UIHelper.showSimpleBack(mContext, SimpleBackPage.REAL_NAME_VALIDATE);
                    } else {
                        AppContext.showToast("已经通过认证");
                    }
                }
            }
        });

        tradPasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getAccountEntity() == null) {
                    return;
                }
                // A trade password that is not set leads to creating one, which first needs
                // identity: IdStatus "N" gives a toast, otherwise TradPasswordActivity opens. Any
                // other TxPasswordStatus opens the forgot-trade-password page instead.
                if (StringUtils.equals(UserCache.getAccountEntity().getTxPasswordStatus(), "N")) {
                    if (StringUtils.equals(UserCache.getAccountEntity().getIdStatus(), "N")) {
                        AppContext.showToast("请先进行实名认证");
                    } else {
                        StringUtils.startActivity(mContext, TradPasswordActivity.class);
                    }
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.FORGET_TRA_PASSWORD);
                }
            }
        });

        modifyPhoneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getAccountEntity() == null) {
                    return;
                }
                // The bind-phone update page opens unless MobileStatus equals "N".
                if (StringUtils.equals(UserCache.getAccountEntity()
                                .getMobileStatus(), "N")) {
                    AppContext.showToast("未绑定手机");
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.UPDATE_BIND_PHONE);
                }
            }
        });

        passwrodLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the login password needs no cached account, so this row opens its page
                // on every tap.
                UIHelper.showSimpleBack(mContext, SimpleBackPage.MODIFY_PASSWORD);
            }
        });
    }
}
