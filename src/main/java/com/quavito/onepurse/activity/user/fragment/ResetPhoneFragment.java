/*
 * Lets the user move the account's bound phone to a new number after proving identity with an SMS
 * code, an ID card number and the trade password. Tapping the code label checks the new number,
 * starts a 60-second countdown on that label and requests a code. The confirm button checks all
 * four inputs in turn and sends them in one reset request. On success the host activity is closed.
 * The countdown timer is shared state that onDestroy cancels.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

public class ResetPhoneFragment extends BaseFragment {
   private Button confirmBT;
    private TextView getMsgCodeTV;
    private EditText msgCodeET;
    private EditText passwordET;
    private EditText newPhoneET;
    private EditText idNumEt;
    private GetMsgTimer timer;//获取验证码计时器

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_phone;
    }

    @Override
    protected void initView(View view) {

        super.initView(view);

        confirmBT= (Button) view.findViewById(R.id.confirmBT);
        getMsgCodeTV= (TextView) view.findViewById(R.id.getMsgCodeTV);
        msgCodeET= (EditText) view.findViewById(R.id.msgCodeET);
        passwordET= (EditText) view.findViewById(R.id.passwordET);
        idNumEt= (EditText) view.findViewById(R.id.idNumEt);
        newPhoneET= (EditText) view.findViewById(R.id.newPhoneET);
    }

    @Override
    protected void setListener() {
        super.setListener();

        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReset();
            }
        });

        getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });

        // All four inputs are handed to ViewUtils together with confirmBT, so their text changes
        // are tracked as one group.
        ArrayList<EditText> list = new ArrayList<>();
        list.add(msgCodeET);
        list.add(passwordET);
        list.add(idNumEt);
        list.add(newPhoneET);
        ViewUtils.setAllTextChangedListener(list, confirmBT);
    }

    /**
     * 确认修改
     */
    final void doReset() {
        // Each value is trimmed, so leading or trailing spaces never reach the validators or the
        // request.
        String newPhone = newPhoneET.getText().toString().trim();
        String msgCode = msgCodeET.getText().toString().trim();
        String idNum = idNumEt.getText().toString().trim();
        String pwd = passwordET.getText().toString().trim();

        // Checks run in the order phone, code, ID card, password. The first failure shows its
        // toast and stops, so only one error is reported per tap.
        if(!StringUtils.isPhoneNum(newPhone)){
            AppContext.showToast("手机格式错误");
            return;
        }
        if(!StringUtils.isMsgCode(msgCode)){
            AppContext.showToast("验证码格式错误");
            return;
        }
        if(!StringUtils.checkIdCard(idNum)){
            AppContext.showToast("身份证格式错误");
            return;
        }
        if(!StringUtils.isPassword(pwd)){
            AppContext.showToast("交易密码格式错误");
        }else{

            // The progress dialog is dismissed in both the success and the failure handler, so it
            // comes down whichever way the request ends.
            showLoadProgress("操作中");
            UserApi.resetBindPhone(newPhone, msgCode, idNum, pwd, new BaseResponseHandler(){

                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    dismissLoadProgress();
                    AppContext.showToast("修改成功");

                    // Closes the host activity after a successful change.
                    mContext.finish();

                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    dismissLoadProgress();
                    AppContext.showToast(response.getErrMsg());
                }
            });
        }
    }



    /**
     * 获取短信验证码
     */
    final void getMsgCode() {
        String newPhone = newPhoneET.getText().toString().trim();
        // An empty field and a malformed one get different toasts. In either case no timer starts
        // and no request is sent.
        if (StringUtils.isEmpty(newPhone)) {
            AppContext.showToast("请输入手机号码");
        } else if (!StringUtils.isPhoneNum(newPhone)) {
            AppContext.showToast("手机格式错误");
        } else {
            // The countdown starts before the request, so it runs for the full minute even if
            // sending the code fails.
            doTimerCount();
            UserApi.getMsgCode(true, "/user/security/resetMobile/captcha", newPhone, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    AppContext.showToast("获取验证码成功");
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    AppContext.showToast(response.getErrMsg());
                }

            });
        }
    }

    private void doTimerCount() {
        if (timer != null) timer = null;
        // 60000 ms in total with 1000 ms ticks gives 60 ticks on getMsgCodeTV.
        timer = new GetMsgTimer(60000, 1000, getMsgCodeTV);
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from touching getMsgCodeTV after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
