/*
 * Runs an endless linear 0-to-1 animation every 1.5 seconds and passes each value to the wave view
 * as its horizontal shift, so the wave moves one wavelength per cycle. start does nothing while
 * the animator is already running. cancel drops the animator, so a later start builds a fresh one.
 */
package com.quavito.onepurse.common.view.wave;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 驱动 WaveView 的水波不停地横向流动：start 开始，cancel 停止（页面销毁时调用）。
 */
public class WaveHelper {

    /** 水波流过一个波长的时间（毫秒） */
    private static final long SHIFT_DURATION = 1500;

    private final WaveView mWaveView;
    private ValueAnimator mShiftAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        // A second start while running is ignored, so two animators never compete over the shift.
        if (mShiftAnimator != null && mShiftAnimator.isRunning()) {
            return;
        }
        mShiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShiftAnimator.setDuration(SHIFT_DURATION);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
        mShiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        mShiftAnimator.start();
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
            // Nulled so the next start is not blocked and creates a new animator.
            mShiftAnimator = null;
        }
    }
}
