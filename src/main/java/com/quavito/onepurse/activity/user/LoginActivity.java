/*
 * Logs a user in by phone and password, then routes them on. verifyData checks the input, and
 * doLogin sends the credentials and caches the returned user. It then fetches and caches the
 * account before jumpAndFinish runs. jump opens the target described by the JumpLoginEntity, and a
 * pattern-lock setup screen is stacked on top when none is saved. Register, jump and finish all
 * call showMainIfFromGuide, which clears isGuide, so the main screen opens at most once.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.JumpLoginEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 * 可携带 "JumpLoginEntity"(登录后要去的界面) 或 "isGuide"(从引导页过来，登录或返回后进入主界面)
 */
public class LoginActivity extends BaseActivity {

    private ClearEditText phoneET, passwordET;
    private Button loginBT;
    private TextView forgetTV, registerTV;

    /** 登录成功后要跳转的目标，可为空 */
    private JumpLoginEntity jumpLoginEntity;
    /** 是否从引导页过来(引导页已关闭) */
    private boolean isGuide = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("登录");
        phoneET = (ClearEditText) findViewById(R.id.edittext_phone);
        passwordET = (ClearEditText) findViewById(R.id.edittext_password);
        loginBT = (Button) findViewById(R.id.button_login);
        forgetTV = (TextView) findViewById(R.id.textview_forget_password);
        registerTV = (TextView) findViewById(R.id.textview_register);

        // This is null when the caller gave no target. jump then does nothing beyond the guide
        // check.
        jumpLoginEntity = (JumpLoginEntity) getIntent().getSerializableExtra("JumpLoginEntity");
        isGuide = getIntent().getBooleanExtra("isGuide", false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        List<EditText> list = new ArrayList<>();
        list.add(phoneET);
        list.add(passwordET);
        ViewUtils.setAllTextChangedListener(list, loginBT);
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyData();
            }
        });
        forgetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FORGET_LOGIN_PASSWORD);
            }
        });
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Main is started before register so it sits beneath it. The finish below finds
                // isGuide already cleared and does not open main again.
                showMainIfFromGuide();
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }

    final void verifyData() {
        // Both fields are trimmed, so surrounding spaces in the password are not sent.
        String phone = phoneET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        // The phone is checked first, so only the first problem is reported.
        if (!StringUtils.isPhoneNum(phone)) {
            AppContext.showToast(R.string.toast_phone_invalid);
        } else if (StringUtils.isEmpty(password)) {
            AppContext.showToast("请输入密码");
        } else {
            doLogin(phone, password);
        }
    }

    private void doLogin(String phone, String password) {
        showLoadProgress("登录中...", false);
        UserApi.doLogin(phone, password, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                UserEntity userEntity = new Gson().fromJson(response.getData(), UserEntity.class);
                // Gson yields null for empty data. The user then stays on this screen with the
                // progress dismissed.
                if (userEntity == null) {
                    AppContext.showToast("登录失败");
                    return;
                }
                // The user is cached before the account request and the jump, so screens opened
                // next see the logged-in user.
                UserCache.saveUserEntity(userEntity);
                AppContext.showToast("登录成功");
                // 跳转的界面可能读缓存的账户(如自动投标的可用余额)，取到账户后再跳转
                UserApi.getAccountInfo(new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        AccountEntity accountEntity = new Gson().fromJson(response.getData(), AccountEntity.class);
                        if (accountEntity != null) {
                            UserCache.saveAccountEntity(accountEntity);
                        }
                    }

                    @Override
                    protected void onLoadingFinish() {
                        jumpAndFinish();
                    }
                });
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                // The fields are left as typed so the user can try again.
                AppContext.showToast(response.getErrMsg());
            }
        });
    }

    final void jumpAndFinish() {
        jump();
        // 还没有手势密码时，在目标界面之上先设置手势密码
        if (!AppContext.getInstance().getLockPatternUtils().savedPatternExists()) {
            Intent intent = new Intent(LoginActivity.this, PatternCreateActivity.class);
            intent.putExtra("type_set_pattern", getString(R.string.title_pattern_create));
            startActivity(intent);
        }
        // finish runs last. Its showMainIfFromGuide call finds isGuide already cleared by jump.
        finish();
    }

    /**
     * 登录成功后打开调用方要求的界面
     * jumpType 1: simpleBack 界面；2: 邀请好友；3: 我的投资；5: 带标的参数的投资界面
     */
    final void jump() {
        showMainIfFromGuide();
        if (jumpLoginEntity == null) {
            return;
        }
        // The page is looked up once. Only types 1 and 5 use it, and both skip silently when the
        // value maps to no page.
        SimpleBackPage page = SimpleBackPage.getPageByValue(jumpLoginEntity.getSimpleBackValue());
        // Types not listed, such as 4, open nothing, but the login still finishes.
        switch (jumpLoginEntity.getJumpType()) {
            case 1:
                if (page != null) {
                    UIHelper.showSimpleBack(mContext, page);
                }
                break;
            case 2:
                startActivity(new Intent(mContext, InviteFriendActivity.class));
                break;
            case 3:
                startActivity(new Intent(mContext, MyInvestListActivity.class));
                break;
            case 5:
                if (page != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rid", jumpLoginEntity.getRid());
                    // The getter getProduceId fills the "productId" key. The bundle keys are what
                    // the target page reads.
                    bundle.putString("productId", jumpLoginEntity.getProduceId());
                    bundle.putString("repayType", jumpLoginEntity.getRepayType());
                    bundle.putString("title", jumpLoginEntity.getTitle());
                    bundle.putString("yearRate", jumpLoginEntity.getYearRate());
                    bundle.putString("deadline", jumpLoginEntity.getDeadline());
                    bundle.putString("profitAmount", jumpLoginEntity.getProfitAmount());
                    UIHelper.showSimpleBack2Bundle(mContext, page, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从引导页过来时引导页已经关闭，要先打开主界面(只打开一次)
     */
    final void showMainIfFromGuide() {
        if (isGuide) {
            // Clearing the flag before starting means a later call in the same flow, such as from
            // finish, opens nothing.
            isGuide = false;
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void finish() {
        // 不登录就返回时也要进入主界面
        showMainIfFromGuide();
        super.finish();
    }
}
