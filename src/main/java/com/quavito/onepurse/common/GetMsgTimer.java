/*
 * Countdown for the SMS-code button. It disables the TextView when constructed, rewrites its label
 * on every tick and enables it again when time runs out. start() must still be called.
 */
package com.quavito.onepurse.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码的倒计时: 计时中按钮不可点并显示剩余秒数，结束后恢复为"重新获取"
 */
public class GetMsgTimer extends CountDownTimer {

    private TextView msgCodeTV;

    /**
     * @param millisInFuture    总时长(毫秒)
     * @param countDownInterval 每次跳动的间隔(毫秒)
     * @param msgCodeTV         显示倒计时的"获取验证码"按钮
     */
    public GetMsgTimer(long millisInFuture, long countDownInterval, TextView msgCodeTV) {
        super(millisInFuture, countDownInterval);
        this.msgCodeTV = msgCodeTV;
        msgCodeTV.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        msgCodeTV.setEnabled(false);
        // Integer division truncates, so 59,400 ms remaining shows as 59s.
        msgCodeTV.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
    }

    @Override
    public void onFinish() {
        msgCodeTV.setEnabled(true);
        msgCodeTV.setText("重新获取");
    }
}
