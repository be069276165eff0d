/*
 * ScrollView that locks each gesture's direction once movement passes the touch slop. A vertical
 * lock defers to ScrollView's own interception. A horizontal lock stops intercepting for the rest
 * of the gesture, so children keep the horizontal swipe.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 只拦截竖直方向滑动的 ScrollView：横向滑动留给里面的轮播图等子 View。
 * isCanDoRefresh() 告诉下拉刷新是否已滚到顶部。
 */
public class VerticalScrollView extends ScrollView {

    private final int touchSlop;
    private float downX, downY;
    /** 0 未定，1 竖直，2 水平 */
    private int direction;

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 内容已在最顶端时才能下拉刷新
     */
    public boolean isCanDoRefresh() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                direction = 0;
                // ScrollView 要记下按下的位置；惯性滚动中按下时由它接管
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (direction == 0) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Until either axis passes the slop, direction stays 0 and super decides as
                    // usual.
                    if (dx > touchSlop || dy > touchSlop) {
                        // Whichever axis moved more wins, and a tie counts as horizontal: dx 20
                        // and dy 20 give 2.
                        direction = dy > dx ? 1 : 2;
                    }
                }
                if (direction == 2) {
                    // Returning false without calling super leaves the gesture with the child
                    // until the next down event resets direction.
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
