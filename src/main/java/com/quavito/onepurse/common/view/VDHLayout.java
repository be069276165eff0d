/*
 * FrameLayout whose first child is a floating button moved by a ViewDragHelper. Touches that start
 * on the button are intercepted and fed to the helper; all others return false and reach the views
 * beneath. The callback clamps the button inside the padding, records its position and, on
 * release, settles it to the nearer side edge, animated by computeScroll. onLayout restores the
 * recorded spot, and a touch that never passes the slop counts as a click.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 悬浮按钮层（ViewDragHelper）：铺在页面上，里面的第一个子 View 是悬浮按钮。
 * 按钮可拖动，松手后贴到较近的左右边；轻点按钮触发本布局的点击监听。
 * 不落在按钮上的触摸不处理，交给下面的页面。
 */
public class VDHLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private float downX, downY;
    /**
     * dragged separates a tap from a drag. touchOnButton keeps the rest of a gesture here once its
     * down event landed on the button.
     */
    private boolean dragged;
    private boolean touchOnButton;
    /** 拖动过后记住按钮位置，重新布局时保持不动 */
    private boolean hasMoved;
    private int buttonLeft, buttonTop;

    public VDHLayout(Context context) {
        this(context, null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the button can be captured; other children are never dragged.
                return child == getButton();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int min = getPaddingLeft();
                int max = getWidth() - getPaddingRight() - child.getWidth();
                return Math.max(min, Math.min(left, max));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int min = getPaddingTop();
                int max = getHeight() - getPaddingBottom() - child.getHeight();
                return Math.max(min, Math.min(top, max));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat movement along this axis as a drag.
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Fires during both the drag and the settle animation, so the final edge position
                // is the one remembered.
                hasMoved = true;
                buttonLeft = left;
                buttonTop = top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // 贴到较近的一边
                int center = releasedChild.getLeft() + releasedChild.getWidth() / 2;
                int left = center < getWidth() / 2 ? getPaddingLeft()
                        : getWidth() - getPaddingRight() - releasedChild.getWidth();
                dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
                // settleCapturedViewAt only starts the animation; invalidate triggers
                // computeScroll, which keeps it running.
                invalidate();
            }
        });
    }

    private View getButton() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean isOnButton(MotionEvent ev) {
        View button = getButton();
        return button != null && button.getVisibility() == VISIBLE
                && dragHelper.isViewUnder(button, (int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按钮上的触摸全部由本布局处理（拖动或点击）
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return isOnButton(ev);
        }
        // After the down event, later events are intercepted only while the current gesture began
        // on the button.
        return touchOnButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchOnButton = isOnButton(ev);
            if (!touchOnButton) {
                // Returning false on a down event off the button lets the event go to the views
                // below this layout.
                return false;
            }
            downX = ev.getX();
            downY = ev.getY();
            dragged = false;
        } else if (!touchOnButton) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                dragged = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touchOnButton = false;
            if (!dragged) {
                // Clicks go to this layout's own listener through performClick, not to the button
                // view.
                performClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchOnButton = false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the button by its layout params on every pass. After a drag it is
        // moved back to the saved spot, clamped into the padding area in case the layout shrank.
        super.onLayout(changed, left, top, right, bottom);
        View button = getButton();
        if (hasMoved && button != null) {
            int maxLeft = Math.max(getPaddingLeft(), getWidth() - getPaddingRight() - button.getMeasuredWidth());
            int maxTop = Math.max(getPaddingTop(), getHeight() - getPaddingBottom() - button.getMeasuredHeight());
            int l = Math.min(buttonLeft, maxLeft);
            int t = Math.min(buttonTop, maxTop);
            button.layout(l, t, l + button.getMeasuredWidth(), t + button.getMeasuredHeight());
        }
    }
}
