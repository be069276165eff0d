/*
 * Sets the trade password. verifyData checks the two fields locally. setTradPassword then sends
 * the password and, on success, refreshes the cached account before finishSet closes the screen.
 * The progress dialog opened in setTradPassword is dismissed on every path, either in the failure
 * handler or in finishSet. When the intent marks the bind-card flow, the progress bar row is shown
 * and finishing opens the add-bank-card page.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 设置交易密码
 * "is_to_bind_bank_card" 为 true 时是绑定银行卡流程的一步(实名认证之后)：显示进度条，成功后去添加银行卡
 */
public class TradPasswordActivity extends BaseActivity {

    private ClearEditText pwdET1, pwdET2;
    private Button confirmBT;
    /**
     * Read once in initViews. It controls both the visible progress row and where finishSet goes
     * next.
     */
    boolean isToBindBankCard = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_trade_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.set_trade_password));
        pwdET1 = (ClearEditText) findViewById(R.id.tradPwdET1);
        pwdET2 = (ClearEditText) findViewById(R.id.tradPwdET2);
        confirmBT = (Button) findViewById(R.id.confirmBT);
        isToBindBankCard = getIntent().getBooleanExtra("is_to_bind_bank_card", false);
        if (isToBindBankCard) {
            LinearLayout progressLL = (LinearLayout) findViewById(R.id.progressLL);
            progressLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ArrayList<EditText> list = new ArrayList<>();
        list.add(pwdET1);
        list.add(pwdET2);
        // Both fields and the confirm button are handed to ViewUtils' text-change hook together.
        ViewUtils.setAllTextChangedListener(list, confirmBT);
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyData();
            }
        });
    }

    final void verifyData() {
        // Leading and trailing spaces are trimmed from both entries, so " 123456" and "123456"
        // count as the same password.
        String pwd1 = pwdET1.getText().toString().trim();
        String pwd2 = pwdET2.getText().toString().trim();
        // Only the first entry is format-checked. The second only has to equal it, so a passing
        // format holds for both.
        if (!StringUtils.isPassword(pwd1)) {
            AppContext.showToast("交易密码格式不正确");
        } else if (!StringUtils.equals(pwd1, pwd2)) {
            AppContext.showToast("两次输入的密码不一致");
        } else {
            setTradPassword(pwd1);
        }
    }

    private void setTradPassword(String password) {
        showLoadProgress("操作中...");
        UserApi.tradPassword(password, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // 重新取账户信息，缓存里的交易密码状态随之更新
                UserApi.getAccountInfo(new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        AccountEntity accountEntity = new Gson().fromJson(response.getData(), AccountEntity.class);
                        if (accountEntity != null) {
                            UserCache.saveAccountEntity(accountEntity);
                        }
                        // finishSet runs whether or not the account refresh succeeds, because the
                        // password request has already succeeded at this point.
                        finishSet();
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        finishSet();
                    }
                });
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // On failure the screen stays open and shows the server's message, so the user can
                // edit the entries and send again.
                dismissLoadProgress();
                AppContext.showToast(response.getErrMsg());
            }
        });
    }

    final void finishSet() {
        dismissLoadProgress();
        AppContext.showToast("交易密码设置成功");
        if (isToBindBankCard) {
            // The add-bank-card page is opened before this screen finishes, which continues the
            // bind-card flow.
            UIHelper.showAddBankCardActivity(mContext, SimpleBackPage.ADD_BANKCARD, true);
        }
        finish();
    }
}
