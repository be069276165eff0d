/*
 * Registers a new account with phone, SMS code, password and an optional invitation code, then
 * logs in with the same details. verifyData validates the fields in a fixed order and calls
 * doRegister only when all pass. doRegister chains two UserApi calls: a positive id from
 * registration starts a login, and the parsed user opens PatternCreateActivity to set a gesture
 * password. getMsgCode starts a 60-second GetMsgTimer on the "get code" text before it requests
 * the SMS code, and onDestroy cancels that timer. The register button's state is handed to
 * ViewUtils along with the three required fields.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

    private ClearEditText phoneET, msgCodeET,recommandCodeET;// 手机号,验证码,邀请码
    ClearEditText passwordET;// 密码
    private TextView getMsgCodeTV;
    private Button registerBT;
    private AppCompatCheckBox agreeCB;
    private ImageView eyeIV;
    private TextView registerAgreeTV;
    private LinearLayout recomandLL;//邀请码的layout
    ScrollView scrollView;
    /**
     * Tracks which input type the eye icon last set on the password field.
     */
    boolean isPwdVisible = false;//密码是否可见

    /**
     * Countdown shown on the get-code text; a new one is created for each code request.
     */
    private GetMsgTimer timer;

    private boolean isYHW = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("注册");
        phoneET = (ClearEditText) findViewById(R.id.edittext_phone);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        passwordET = (ClearEditText) findViewById(R.id.edittext_password);
        msgCodeET = (ClearEditText) findViewById(R.id.edittext_msg_code);
        recommandCodeET = (ClearEditText) findViewById(R.id.edittext_recommand_code);
        getMsgCodeTV = (TextView) findViewById(R.id.textview_get_msg_code);
        registerBT = (Button) findViewById(R.id.button_register);
        agreeCB = (AppCompatCheckBox) findViewById(R.id.agree_protocol_cb);
        eyeIV = (ImageView)findViewById(R.id.eye_iv);
        registerAgreeTV = (TextView)findViewById(R.id.register_agree);
        recomandLL = (LinearLayout)findViewById(R.id.recommand_code);
        if(isYHW) {
            recomandLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void setListener() {
        super.setListener();
        registerAgreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showProtocolActivity(RegisterActivity.this, SimpleBackPage.PROTOCOL,
                        getString(R.string.text_open_server_agreement
                        ), getString(R.string.text_open_server_agreement_url));
            }
        });

        // Returns false so the touch still reaches the field for focus and the keyboard; the
        // scroll is only a side effect.
        recommandCodeET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });
        getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
        registerBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyData();
            }
        });
        eyeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPwdVisible) {
                    // Changing the input type moves the cursor, so each branch sets it back to the
                    // end of the text.
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isPwdVisible = false;
                    passwordET.setSelection(passwordET.getText().toString().length());
                } else {
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isPwdVisible = true;
                    passwordET.setSelection(passwordET.getText().toString().length());
                }
            }
        });


        // The invitation code is left out of this list, so it never blocks the register button.
        List<EditText> list = new ArrayList<>();
        list.add(phoneET);
        list.add(passwordET);
        list.add(msgCodeET);
        ViewUtils.setAllTextChangedListener(list, registerBT);
    }

    /**
     * 点击邀请码输入框时，将scrollView滚动到最底部
     */
    final void changeScrollView() {
        Handler handler = new Handler();
        // The Handler is created in a touch callback and so posts to the main thread; the scroll
        // runs 300 ms after the touch, and ScrollView clamps the offset to its content.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 300);
    }

    /**
     * 验证数据
     */
    final void verifyData() {
        // Values are trimmed, so leading or trailing spaces never reach validation or the server.
        String phone = phoneET.getText().toString().trim();
        String msgCode = msgCodeET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();

        // Checks stop at the first failure with one toast: agreement, then phone, then SMS code,
        // then password.
        if (!agreeCB.isChecked()) {
            AppContext.showToast("请同意服务协议");
        } else if (!StringUtils.isPhoneNum(phone)) {
            AppContext.showToast(R.string.toast_phone_invalid);
        } else if (!StringUtils.isMsgCode(msgCode)) {
            AppContext.showToast(R.string.toast_msg_code_invalid);
        } else if(!StringUtils.isPassword(password)) {
            AppContext.showToast("密码格式不正确");
        } else {
            doRegister(phone, password, msgCode);
        }
    }

    /**
     * 执行注册
     */
    private void doRegister(final String phone, final String password, final String msgCode) {
        String recommendCode = recommandCodeET.getText().toString().trim();
        if(isYHW) {
            recommendCode = "yhw168";
        }
        showLoadProgress("注册中...", false);
        UserApi.doRegister(phone, password, msgCode, recommendCode, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Only a positive id counts as success; an id of 0 or below shows 注册失败 and nothing
                // else.
                if (response.getId() > 0L) {
                    // The progress text is switched to 登录中 without closing it, so one indicator
                    // covers both requests.
                    showLoadProgress("登录中...");
                    UserApi.doLogin(phone, password, new BaseResponseHandler() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            super.onRequestSuccess(response);
                            dismissLoadProgress();
                            Gson gson = new Gson();
                            // putExtra only accepts such an object if it is Serializable or
                            // Parcelable, and PatternCreateActivity receives it together with the
                            // new-login and register flags.
                            UserEntity userEntity = gson.fromJson(response.getData(), UserEntity.class);
                            // 跳转到设置手势密码
                            Intent intent = new Intent(RegisterActivity.this, PatternCreateActivity.class);
                            intent.putExtra("is_new_login", true);
                            intent.putExtra("user_entity", userEntity);
                            intent.putExtra("is_register", true);
                            intent.putExtra("type_set_pattern", "设置手势密码");
                            startActivity(intent);
                            // Closing the register screen means Back from gesture setup does not
                            // return to a form that has already been submitted.
                            finish();
                        }
                        @Override
                        public void onRequestFailure(BaseResponse response) {
                            super.onRequestFailure(response);
                            dismissLoadProgress();
                            // The account exists at this point, so the user is sent to the normal
                            // login instead of registering again.
                            AppContext.showToast("注册通过，自动登录失败");
                            UIHelper.showLoginActivity(mContext);
                            finish();
                        }
                    });
                } else {
                    dismissLoadProgress();
                    AppContext.showToast("注册失败");
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                // The server's error message is shown unchanged.
                AppContext.showToast(response.getErrMsg());
            }
        });
    }


    final void getMsgCode() {
        String phone = phoneET.getText().toString().trim();
        // An empty phone gets its own prompt before the format check.
        if(StringUtils.isEmpty(phone)) {
            AppContext.showToast(R.string.toast_input_phone);
        } else if (!StringUtils.isPhoneNum(phone)) {
            AppContext.showToast(R.string.toast_phone_invalid);
        } else {
            // 开启定时器
            doTimerCount();
            // The countdown is already running when this request starts, and it keeps running if
            // the request fails.
            UserApi.getMsgCode("/register/captcha", phone, new BaseResponseHandler() {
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


    /**
     * 开启定时器开始60秒的记时
     */
    private void doTimerCount() {
        if(this.timer != null) {
            this.timer = null;
        }
        // 60 000 ms in total with a 1 000 ms tick, which gives 60 one-second updates on the
        // get-code text.
        timer = new GetMsgTimer(60000, 1000,getMsgCodeTV);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null) {
            // Cancelling stops the countdown from updating the get-code text after this screen is
            // destroyed.
            timer.cancel();
            timer = null;
        }
    }
}
