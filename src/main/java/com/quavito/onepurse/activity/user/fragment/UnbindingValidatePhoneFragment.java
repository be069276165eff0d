/*
 * Shows the bank card being unbound, requests an SMS code for it, and submits the typed code to
 * finish the unbind. initView reads the card from the host activity's extras and the phone from
 * UserCache. loadData fills the card views and phone hint, then fires the first code request. That
 * request's reply stores a ticket, which the confirm click sends together with the card's rid and
 * the typed code. Each request restarts a 60-second GetMsgTimer on the resend view, and onDestroy
 * cancels it.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.dialog.ValidatePhoneDialogFragment;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.GetMsgTimer;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.BankCard;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：校验验证码
 */

public class UnbindingValidatePhoneFragment extends BaseFragment {
    private ImageView logoIV;
    private TextView nameTV;
    /**
     * Filled from the "bankcard" extra in initView; getMsgCode and the confirm click dereference
     * it, so the hosting activity's extras must carry it.
     */
    BankCard bankcard;
    private TextView bankCardNoTV;
    private TextView stateTV;
    private TextView phoneTipsTV;
    private TextView getMsgCodeTV;
    private TextView sendPhoneCodeTipsTV;
    ClearEditText msgCodeET;
    private Button confirmBT;

    /**
     * Stays null when the cached user or its phone is missing, and then loadData leaves the hint
     * view as the layout set it.
     */
    private String phone;
    private String bankNum;
    /**
     * Set by each successful code request, so a resend overwrites it and the confirm call always
     * sends the latest one; it is null until the first request succeeds.
     */
    String ticket;
    private GetMsgTimer timer;
    /**
     * Turns true once the first ticket arrives and is never reset, so showLoadSuccessLayout runs
     * only once and later failures also raise a toast.
     */
    boolean isNotFirstLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unbinding_validate_phone;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // mContext is used as the host Activity here and later for finish(), so the card comes
        // from that activity's intent rather than fragment arguments.
        Bundle bundle = mContext.getIntent().getExtras();
        if (bundle != null) {
            bankcard = (BankCard) bundle.getSerializable("bankcard");
        }
        UserEntity userEntity = UserCache.getUserEntity();
        if (userEntity != null && userEntity.getPhone() != null) {
            phone = userEntity.getPhone();
        }
        phoneTipsTV = (TextView) rootView.findViewById(R.id.phone_tips_TV);
        getMsgCodeTV = (TextView) rootView.findViewById(R.id.get_msg_code_TV);
        sendPhoneCodeTipsTV = (TextView) rootView.findViewById(R.id.send_phone_code_tips_TV);
        msgCodeET = (ClearEditText) rootView.findViewById(R.id.msg_code_ET);
        confirmBT = (Button) rootView.findViewById(R.id.confirm_BT);
        nameTV = (TextView) rootView.findViewById(R.id.name_TV);
        bankCardNoTV = (TextView) rootView.findViewById(R.id.bank_card_no_TV);
        stateTV = (TextView) rootView.findViewById(R.id.state_TV);
        logoIV = (ImageView) rootView.findViewById(R.id.logo_IV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (bankcard != null) {
            bankCardNoTV.setText(bankcard.getCardNum());
            nameTV.setText(bankcard.getBank());
            // Any status other than the three codes below leaves this empty, which clears stateTV.
            String status = "";
            if ("DSH".equals(bankcard.getStatus())) {
                //待审核
                status = "解绑审核中";
            } else if ("TY".equals(bankcard.getStatus())) {
                //停用
                status = "停用";
            } else if ("QY".equals(bankcard.getStatus())) {
                //启用
                status = "使用中";
            }
            stateTV.setText(status);
            logoIV.setImageResource(StringUtils.getBankIconRes(bankcard.getBank()));
        }
        // The hint reads "请输入" + whatever formatMobile returns + "收到的短信验证码", and setTextClick
        // recolours only that returned substring at 14dp.
        if (phone != null && !"".equals(phone)) {
            //手机号转换
            String temp = StringUtils.formatMobile(phone);
            String text = "请输入" + temp + "收到的短信验证码";
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            //修改手机号部分的字体颜色
            StringUtils.setTextClick(ssb, false, text, temp,
                    getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.orange),
                    DeviceUtils.dp2px(mContext, 14), null);

            phoneTipsTV.setText(ssb);
        }
        // The first code request fires on load without a tap, which also starts the countdown.
        getMsgCode();
    }

    @Override
    protected void setListener() {
        super.setListener();
        ViewUtils.setTextChangerListener(msgCodeET, confirmBT);
        confirmBT.setOnClickListener(new View.OnClickListener() {
            // 点击确认按钮
            @Override
            public void onClick(View v) {
                String msg = msgCodeET.getText().toString().trim();
                // A code that fails isMsgCode is rejected locally, with no progress dialog and no
                // network call.
                if (!StringUtils.isMsgCode(msg)) {
                    // 验证码格式不匹配
                    AppContext.showToast("验证码格式错误");
                    return;
                }
                showLoadProgress("正在加载中");
                // The ticket from the latest code request goes with the card's rid and the trimmed
                // code; both callbacks dismiss the progress dialog first.
                UserApi.unbindingBankCardAdvance(bankcard.getRid(), ticket, msg, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        dismissLoadProgress();
                        if (response.isSuccess()) {
                            AppContext.showToast("解绑成功");
                            // Notifies RxBus subscribers under "modify_bankcard" before the
                            // activity closes.
                            RxBus.get().post("modify_bankcard", true);
                            mContext.finish();
                        } else {
                            AppContext.showToast("解绑失败，请重试！");
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        dismissLoadProgress();
                        AppContext.showToast(response.getErrMsg());
                    }
                });
            }
        });
        // A resend goes through getMsgCode, so it restarts the timer and replaces the ticket.
        getMsgCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
        sendPhoneCodeTipsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidatePhoneDialogFragment dialog = new ValidatePhoneDialogFragment();
                dialog.show(getActivity().getSupportFragmentManager(), "validate_phone");
            }
        });
    }

    final void getMsgCode() {
        doTimerCount();
        // The code request is keyed by getSina_card_id, while the confirm call uses getRid.
        UserApi.unbindingBankCard(bankcard.getSina_card_id(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(response.getData());
                    // An empty ticket fails through the branch below, and a missing "ticket" key
                    // throws JSONException, which ends in the same failure message.
                    if (!StringUtils.isEmpty(jb.getString("ticket"))) {
                        ticket = jb.getString("ticket");
                        if (!isNotFirstLoad) {
                            showLoadSuccessLayout();
                            isNotFirstLoad = true;
                        }
                    } else {
                        handlerFirstLoadFailure("获取验证码失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlerFirstLoadFailure("获取验证码失败！");
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                handlerFirstLoadFailure(response.getErrMsg());
            }
        });
    }

    /**
     * Before the first success, only the load-fail layout appears; afterwards a toast also shows.
     * Either way, its retry listener reruns getMsgCode.
     */
    final void handlerFirstLoadFailure(String errMsg) {
        if (isNotFirstLoad) {
            AppContext.showToast(errMsg);
        }
        showLoadingFailLayout(errMsg, !isNotFirstLoad, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMsgCode();
            }
        });
    }


    private void doTimerCount() {
        if (timer != null) {
            timer = null;
        }
        // 60000 ms in 1000 ms steps gives 60 ticks on getMsgCodeTV; the new timer starts without
        // cancelling the previous one.
        timer = new GetMsgTimer(60000L, 1000L, getMsgCodeTV);
        timer.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching getMsgCodeTV after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
