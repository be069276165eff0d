/*
 * One-shot delay for the coupon lookup, holding the amount typed when it was started and, unless
 * cancelled first, asking the fragment for usable coupons for that amount when it ends; the 650 ms
 * total is shorter than the 1000 ms interval, so only onFinish does work.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.os.CountDownTimer;

class CouponQueryTimer extends CountDownTimer {

    final InvestMoneyWatcher watcher;
    final String amount;

    CouponQueryTimer(InvestMoneyWatcher watcher, long millisInFuture, long countDownInterval, String amount) {
        super(millisInFuture, countDownInterval);
        this.watcher = watcher;
        this.amount = amount;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        watcher.fragment.getAbleCoupons(amount);
    }
}
