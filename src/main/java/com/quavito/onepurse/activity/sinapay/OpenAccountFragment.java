/*
 * Collects a real name and an ID number to open a custodial account. initView reads a launch flag,
 * finds both fields and marks step 0 on the step view. setListener sends confirm taps to doCheck
 * and registers both fields with the button through ViewUtils. doCheck trims the input and sends a
 * request only when StringUtils.checkIdCard accepts the ID. On success the cached AccountEntity is
 * marked with identity status "Y" and saved, then either the trade-password screen opens or a
 * toast shows, and the activity finishes. On failure the server's error message is shown.
 */
package com.quavito.onepurse.activity.sinapay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.common.view.stepview.StepsView;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/***
 * 开通存管账户填写个人资料页面
 */
public class OpenAccountFragment extends BaseFragment {
    private EditText realNameET;
    private EditText idNumEt;
    private Button confirmBT;
    /**
     * Set in initView from the launching intent's "is_to_bind_bank_card" extra, defaulting to
     * false. It decides where the success path of doCheckRealName goes next.
     */
    boolean isToBindBankCard = false;//是否为绑定银行卡页面过来的

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        isToBindBankCard = mContext.getIntent().getBooleanExtra("is_to_bind_bank_card", false);

        realNameET = (ClearEditText) rootView.findViewById(R.id.et_real_name);

        StepsView openStepsSV = (StepsView) rootView.findViewById(R.id.sv_open_account);
        idNumEt = (ClearEditText) rootView.findViewById(R.id.et_id_number);

        confirmBT = (Button) rootView.findViewById(R.id.bt_next);
        // Marks position 0 as the completed step before the view draws itself.
        openStepsSV.setCompletedPosition(0).drawView();
    }

    final void doCheck() {
        String realName = realNameET.getText().toString().trim();
        String idNum = idNumEt.getText().toString().trim();

        // Only the ID number is checked locally. A failing check shows the generic operate_fail
        // toast and sends no request.
        if (!StringUtils.checkIdCard(idNum)) {
            AppContext.showToast(R.string.operate_fail);
        } else {
            doCheckRealName(realName, idNum);
        }
    }

    private void doCheckRealName(String realName, String idNum) {
        showLoadProgress("加载中...");
        UserApi.realNameAuthentication(realName, idNum, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                // The cached entity is read, changed and saved back in that order, so later cache
                // reads see status "Y".
                AccountEntity accountEntity = UserCache.getAccountEntity();
                accountEntity.setIdStatus("Y");
                UserCache.saveAccountEntity(accountEntity);

                // Both branches end in finish(), so with the flag set the trade-password screen is
                // opened (with true) and this activity closes behind it.
                if (isToBindBankCard) {
                    UIHelper.showTradPasswordActivity(mContext, true);
                } else {
                    AppContext.showToast("操作成功");
                }
                mContext.finish();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The progress dialog is dismissed on both outcomes. The toast here uses the
                // response's own error message.
                dismissLoadProgress();
                AppContext.showToast(response.getErrMsg());
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_account2;
    }

    @Override
    protected void setListener() {
        super.setListener();
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheck();
            }
        });
        // Both input fields are handed to ViewUtils together with the confirm button.
        ArrayList<EditText> editTextArrayList = new ArrayList<>();
        editTextArrayList.add(realNameET);
        editTextArrayList.add(idNumEt);
        ViewUtils.setAllTextChangedListener(editTextArrayList, confirmBT);
    }

}
