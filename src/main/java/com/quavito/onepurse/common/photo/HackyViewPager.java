/*
 * Both touch entry points wrap the base call. An IllegalArgumentException becomes a plain false,
 * so that one event is neither intercepted nor consumed, and the next event is handled normally.
 */
package com.quavito.onepurse.common.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 装 PhotoView 的 ViewPager：双指缩放时 ViewPager 可能因手指序号失效抛出 IllegalArgumentException，
 * 这里忽略该次事件而不崩溃。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means no interception, so the child keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
