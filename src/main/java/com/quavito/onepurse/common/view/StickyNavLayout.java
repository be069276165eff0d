/*
 * Vertical LinearLayout whose own scrollY hides the header. onMeasure makes the content exactly
 * fill the space below the nav bar and stretches the layout by the header height, so scrolling up
 * to getMaxScroll() parks the nav bar at stickyTopOffset. Vertical drags are intercepted only
 * while the header can still move, then turned into scrollBy calls or an OverScroller fling. Every
 * path ends in the overridden scrollTo, which clamps and notifies the listener.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.pullzoom.PullZoomView;

/**
 * 吸顶布局：竖直排列三个子 View —— 头部、导航条（如 TabLayout）、内容（如 ViewPager）。
 * 向上滑先把头部滑走，导航条到顶后停住（吸顶），之后的滑动交给内容里的列表；
 * 内容列表回到顶部后再向下滑，头部重新滑出来。
 * 属性 stickyTopOffset：导航条吸顶时距顶部的距离（上面盖着透明标题栏时用）。
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * 吸顶状态和头部滑出比例的回调
     */
    public interface onStickStateChangeListener {
        /** 导航条是否已吸顶 */
        void isStick(boolean isStick);

        /** 头部滑走的比例：0 完全显示，1 完全滑走 */
        void scrollPercent(float percent);
    }

    private View topView;
    private View navView;
    private View contentView;
    /**
     * Header height including margins, recomputed on each layout. It is 0 before the first layout,
     * so no scrolling is possible until then.
     */
    private int topHeight;
    private int stickyTopOffset;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * When a drag is intercepted, the down event never reaches onTouchEvent, so it relies on the
     * values recorded by onInterceptTouchEvent.
     */
    private float downX, downY, lastY;
    private boolean dragging;

    private boolean isStick;
    private onStickStateChangeListener stickStateChangeListener;
    private PullZoomView pullZoomView;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyNavLayout);
        stickyTopOffset = a.getDimensionPixelSize(R.styleable.StickyNavLayout_stickyTopOffset, 0);
        a.recycle();
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 3) {
            throw new IllegalStateException("StickyNavLayout needs three children: top, nav and content");
        }
        topView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.stickStateChangeListener = listener;
    }

    /**
     * 绑定头部里的下拉放大控件
     */
    public void setBindPZView(PullZoomView pzv) {
        this.pullZoomView = pzv;
    }

    /**
     * 下拉放大是否可用；头部没有完全显示时应关掉，免得和本布局的滑动抢手势
     */
    public void setPZVEnable(boolean enable) {
        if (pullZoomView != null) {
            pullZoomView.setEnabled(enable);
        }
    }

    /**
     * 头部完全显示（没有滑走）时才能下拉刷新
     */
    public boolean isCanPtr() {
        return getScrollY() <= 0;
    }

    /**
     * 头部内容变化（高度改变）后调用，重新测量并修正滑动位置
     */
    public void onHeightChange() {
        // requestLayout leads to onLayout, which recomputes topHeight and pulls scrollY back if
        // the header shrank.
        requestLayout();
    }

    private int getMaxScroll() {
        // For example, header 300 and offset 50 give 250, leaving the nav bar 50px below the top.
        // An offset at least as tall as the header yields 0 and disables scrolling.
        return Math.max(0, topHeight - stickyTopOffset);
    }

    /**
     * 可见部分的高度；测量高度比可见部分多出头部可滑走的距离，
     * 这样 canScrollVertically 能告诉外层（下拉刷新、下拉放大）头部是否已滑走
     */
    @Override
    protected int computeVerticalScrollExtent() {
        // View's default range is getHeight() and its offset is scrollY. So a measured 1300px
        // layout with max scroll 300 gives extent 1000, and canScrollVertically(1) stays true
        // until scrollY reaches 300.
        return getHeight() - getMaxScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // contentView is null until inflation finishes. Under an UNSPECIFIED height, as inside a
        // ScrollView, there is no visible height to size against, so LinearLayout's plain
        // measurement stands.
        if (contentView == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // 内容区的高度 = 可见高度 - 导航条 - 吸顶偏移，吸顶后正好铺满
        int navHeight = navView.getVisibility() == GONE ? 0 : navView.getMeasuredHeight() + verticalMargins(navView);
        int contentHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - navHeight - stickyTopOffset
                - verticalMargins(contentView));
        contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        int topTotal = topView.getVisibility() == GONE ? 0 : topView.getMeasuredHeight() + verticalMargins(topView);
        // For example, visible 1000, nav 100, offset 0 and header 300 give content 900 and total
        // 1300. After scrolling 300, the nav bar is at the top and the content fills the remaining
        // 900.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + topTotal + navHeight
                + contentHeight + verticalMargins(contentView) + getPaddingBottom());
    }

    private static int verticalMargins(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            return ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        topHeight = topView.getVisibility() == GONE ? 0 : topView.getMeasuredHeight() + verticalMargins(topView);
        // Pulls back a scrollY left beyond a header that shrank, notifying the listener through
        // scrollTo.
        if (getScrollY() > getMaxScroll()) {
            scrollTo(0, getMaxScroll());
        }
    }

    /**
     * 内容区当前显示的列表（ViewPager 的当前页）能否继续向上滚
     */
    private boolean isContentCanScrollUp() {
        // Only the ViewPager page whose left edge equals the pager's scrollX counts as current.
        // Mid-swipe no page matches, target stays null and the content is treated as being at its
        // top.
        View target = contentView;
        if (contentView instanceof ViewPager) {
            ViewPager pager = (ViewPager) contentView;
            target = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() - pager.getScrollX() == 0) {
                    target = page;
                    break;
                }
            }
        }
        return target != null && canScrollUp(target);
    }

    /**
     * Depth-first: true if this view or any visible descendant can still scroll toward its top, so
     * a list nested in wrappers still keeps the header from coming back.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                // dy is measured from the down point, not the last move. The drag must also be
                // more vertical than horizontal, so ViewPager swipes pass through.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(x - downX)) {
                    int scrollY = getScrollY();
                    // 上滑：头部还没滑完就由本布局滑；下滑：内容列表已在顶部、头部没完全出来时由本布局滑
                    if ((dy < 0 && scrollY < getMaxScroll())
                            || (dy > 0 && scrollY > 0 && !isContentCanScrollUp())) {
                        dragging = true;
                        // lastY is reset so the first scrollBy in onTouchEvent starts from the
                        // intercept point instead of jumping by the slop distance.
                        lastY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = y;
                lastY = y;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up makes lastY - y positive, scrolling the header away;
                    // scrollTo clamps the result.
                    scrollBy(0, (int) (lastY - y));
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int vy = (int) velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFlingVelocity) {
                        // Velocity is negated because the scroll offset moves opposite to the
                        // finger; the fling is bounded to 0..getMaxScroll().
                        scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, getMaxScroll());
                        postInvalidateOnAnimation();
                    }
                }
                dragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy, fling frames and layout corrections all end here, so clamping in one place
        // keeps scrollY within 0..getMaxScroll().
        y = Math.max(0, Math.min(y, getMaxScroll()));
        if (y == getScrollY()) {
            return;
        }
        super.scrollTo(x, y);
        int max = getMaxScroll();
        // A max of 0 means there is no header to hide, so the layout is never reported as stuck.
        // For the percentage, y 150 of max 300 reports 0.5.
        boolean stick = max > 0 && y >= max;
        if (stickStateChangeListener != null) {
            stickStateChangeListener.scrollPercent(max > 0 ? y / (float) max : 0f);
            // isStick is reported only on transitions. The field is updated even without a
            // listener, so the next transition is detected correctly.
            if (stick != isStick) {
                stickStateChangeListener.isStick(stick);
            }
        }
        isStick = stick;
    }
}
