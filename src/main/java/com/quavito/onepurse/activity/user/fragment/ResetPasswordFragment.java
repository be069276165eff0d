/*
 * Final step of password recovery: the user types a new password twice, the two entries are
 * compared, and on a match the password is sent with the msg_code extra from the launching intent.
 * A progress dialog covers the request. A failure shows the server's error; a success shows a
 * confirmation and closes the host activity.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 *	描      述： 忘记密码中，重置密码
 */
public class ResetPasswordFragment extends BaseFragment {

    private ClearEditText newPwdET1;
    private ClearEditText newPwdET2;
    private Button confirmBT;
    private String msgCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        confirmBT = (Button) rootView.findViewById(R.id.confirmBT);
        newPwdET1 = (ClearEditText) rootView.findViewById(R.id.newPwdET1);
        newPwdET2 = (ClearEditText) rootView.findViewById(R.id.newPwdET2);
        // Read once when the view is created and sent later with the reset request; it is null if
        // the launching intent carries no msg_code extra.
        msgCode = mContext.getIntent().getStringExtra("msg_code");
    }

    @Override
    protected void setListener() {
        super.setListener();

        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyData();
            }
        });
        List<EditText> list = new ArrayList<EditText>();
        list.add(newPwdET1);
        list.add(newPwdET2);
        ViewUtils.setAllTextChangedListener(list, confirmBT);
    }

    /**
     * Only equality is checked here, after trimming, so "  abc" and "abc" match and "abc" is
     * submitted; this method does no length or emptiness check.
     */
    final void verifyData() {
        String pwd1 = newPwdET1.getText().toString().trim();
        String pwd2 = newPwdET2.getText().toString().trim();
        if (!StringUtils.equals(pwd1, pwd2)) {
            AppContext.showToast("两次密码输入不一致");
        } else {
            resetPassword(pwd1, msgCode);
        }
    }

    /**
     * 重置登录密码
     */
    private void resetPassword(String newPassword, String msgCode) {
        showLoadProgress("操作中");
        UserApi.resetLoginPassword(newPassword, msgCode, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The dialog is closed first in both callbacks, so it comes down whichever reply
                // arrives.
                dismissLoadProgress();
                AppContext.showToast(response.getErrMsg());
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                AppContext.showToast("密码已重置");
                // Finishing the host activity ends the recovery flow once the server accepts the
                // new password.
                mContext.finish();
            }
        });
    }
}
