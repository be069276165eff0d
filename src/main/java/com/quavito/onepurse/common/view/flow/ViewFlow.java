/*
 * Pages horizontally through adapter views placed side by side, one full width each, and scrolls
 * so that the current page fills the view. Only a window of pages around the current position is
 * attached. mFirstPosition and mCurrentBufferIndex locate that window; setSelection rebuilds it
 * from scratch, and onViewSwitched slides it after a snap ends. Touch handling decides when a
 * horizontal drag starts, follows the finger by scrolling, then picks a page from fling speed and
 * offset. A posted runnable advances pages on a timer while attached and pauses during touches.
 */
package com.quavito.onepurse.common.view.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

/**
 * 横向翻页容器（首页 banner）：按适配器一页一个视图，手指左右滑动翻页，
 * 也可定时自动翻到下一页；翻页后通知 CircleFlowIndicator 画出当前页。
 * <p>
 * 只保留当前页左右各 mSideBuffer 页的视图，移出范围的视图回收后交给适配器复用。
 * 循环的适配器（数量为 Integer.MAX_VALUE）由调用方把 mSideBuffer 设成真实的页数，
 * 指示器的圆点数也取这个值，当前圆点为 位置 % mSideBuffer。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** 自动翻页的间隔（毫秒） */
    private static final long AUTO_FLOW_INTERVAL = 3000;
    /** 松手时超过这个速度（dp/秒）就翻到滑动方向的下一页 */
    private static final int SNAP_VELOCITY_DP = 500;
    /**
     * Length in milliseconds of the scroll animation that settles on a page.
     */
    private static final int SNAP_DURATION = 300;

    /**
     * Attached pages in position order. Child i is laid out at i times the width, so the scroll
     * offset alone decides which page shows.
     */
    private final LinkedList<View> mLoadedViews = new LinkedList<>();
    /**
     * Views taken out of the window, handed back to the adapter one at a time as convertView.
     */
    private final LinkedList<View> mRecycledViews = new LinkedList<>();

    private Adapter mAdapter;
    /**
     * Pages kept on each side of the current one. It defaults to 2 and is never set below 1.
     */
    private int mSideBuffer = 2;
    /** mLoadedViews 第一个视图对应的适配器位置 */
    private int mFirstPosition;
    /** 当前页在 mLoadedViews 中的下标 */
    private int mCurrentBufferIndex;

    private CircleFlowIndicator mIndicator;

    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    /**
     * Fling threshold in pixels per second, scaled from SNAP_VELOCITY_DP by density; at density 3
     * it is 1500 px/s.
     */
    private final int mSnapVelocity;
    private float mDownX, mDownY, mLastMotionX;
    /**
     * True from the moment a horizontal drag is recognised until the gesture ends. It makes the
     * intercept take the events and stops onLayout from resetting the scroll.
     */
    private boolean mDragging;
    private ValueAnimator mSnapAnimator;

    private boolean mAutoFlow;
    /**
     * Lets the timer be posted only while attached. onAttachedToWindow posts it if
     * startAutoFlowTimer was called earlier.
     */
    private boolean mAttached;

    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips a step while dragging or when at most one page is loaded, but still
            // reschedules below, so the timer keeps ticking.
            if (!mDragging && mLoadedViews.size() > 1) {
                // Advances by animation inside the loaded window. When the current page is the
                // last loaded one, the adapter has no later position, so it jumps to 0.
                if (mCurrentBufferIndex < mLoadedViews.size() - 1) {
                    snapToScreen(mCurrentBufferIndex + 1);
                } else {
                    // 不循环的适配器到了最后一页，回到第一页
                    setSelection(0);
                }
            }
            scheduleAutoFlow();
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The position is read before setSelection clears the window, so the rebuild stays on
            // the same page, clamped if the data shrank.
            setSelection(getSelectedItemPosition());
        }

        @Override
        public void onInvalidated() {
            setSelection(getSelectedItemPosition());
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 绑定圆点指示器，翻页时由本视图通知它
     */
    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        // Pushes the current dot at once, so an indicator bound after the adapter already shows a
        // page.
        notifyIndicator();
    }

    /**
     * 当前页两侧各保留的视图数，同时也是指示器的圆点数
     */
    public void setmSideBuffer(int sideBuffer) {
        // Raising values below 1 to 1 also keeps the modulo in notifyIndicator from dividing by
        // zero.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mAdapter != null) {
            setSelection(getSelectedItemPosition());
        }
    }

    /**
     * 启动自动翻页：每隔 AUTO_FLOW_INTERVAL 翻到下一页，手指按下时暂停
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        scheduleAutoFlow();
    }

    private void scheduleAutoFlow() {
        // Removing first keeps at most one tick pending, however often this is called.
        removeCallbacks(mAutoFlowRunnable);
        if (mAutoFlow && mAttached) {
            postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // Old pages go to the recycle list and that list is then emptied, so the new adapter never
        // gets a view made by the old one.
        recycleAll();
        mRecycledViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Always starts at position 0. With a null adapter this leaves the view empty.
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        // Null when nothing is loaded, for example with an empty adapter.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mFirstPosition + mCurrentBufferIndex;
    }

    /**
     * 直接跳到 position 页（不做动画），重新装入它两侧的视图
     */
    @Override
    public void setSelection(int position) {
        // Cancelling a running snap makes its listener skip onViewSwitched, so a stale target
        // cannot shift the rebuilt window.
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        recycleAll();
        mFirstPosition = 0;
        mCurrentBufferIndex = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            scrollTo(0, 0);
            requestLayout();
            invalidate();
            return;
        }
        int count = mAdapter.getCount();
        // Out-of-range positions are clamped; for example, 10 with 4 pages becomes 3.
        position = Math.max(0, Math.min(position, count - 1));
        int first = Math.max(0, position - mSideBuffer);
        // Done in long because position plus mSideBuffer can pass Integer.MAX_VALUE with a cyclic
        // adapter. With count MAX_VALUE, position MAX_VALUE - 1 and buffer 2, the result is
        // MAX_VALUE - 1 instead of a wrapped negative number.
        int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);
        mFirstPosition = first;
        for (int p = first; p <= last; p++) {
            View child = obtainView(p);
            mLoadedViews.addLast(child);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
        // Example: position 5 with buffer 2 loads positions 3..7 and makes index 2 current.
        mCurrentBufferIndex = position - first;
        // Before the first layout the width is 0, and onLayout repeats this scroll with the real
        // width.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        requestLayout();
        invalidate();
        notifyIndicator();
    }

    private void recycleAll() {
        for (View child : mLoadedViews) {
            mRecycledViews.add(child);
        }
        mLoadedViews.clear();
        removeAllViewsInLayout();
    }

    private View obtainView(int position) {
        // poll gives null when the list is empty, and the adapter then builds a fresh view.
        View convertView = mRecycledViews.poll();
        View child = mAdapter.getView(position, convertView, this);
        // Pages without layout params get MATCH_PARENT, so the params passed to addViewInLayout
        // are never null.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    /**
     * 翻页结束：当前页换成 newBufferIndex，补上新的两侧视图，回收超出范围的
     */
    private void onViewSwitched(int newBufferIndex) {
        // The new position is computed against the old window start, before any view moves.
        int position = mFirstPosition + newBufferIndex;
        int count = mAdapter.getCount();
        int first = Math.max(0, position - mSideBuffer);
        int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);

        // The four loops trim the front, trim the back, then fill the front and the back until the
        // window is exactly first..last. With buffer 2, window 3..7 and newBufferIndex 3, position
        // 6 gives 4..8. Position 3 is recycled from the front and position 8 is appended.
        while (mFirstPosition < first && !mLoadedViews.isEmpty()) {
            View child = mLoadedViews.removeFirst();
            removeViewInLayout(child);
            mRecycledViews.add(child);
            mFirstPosition++;
        }
        while (!mLoadedViews.isEmpty() && mFirstPosition + mLoadedViews.size() - 1 > last) {
            View child = mLoadedViews.removeLast();
            removeViewInLayout(child);
            mRecycledViews.add(child);
        }
        while (mFirstPosition > first) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition);
            mLoadedViews.addFirst(child);
            addViewInLayout(child, 0, child.getLayoutParams(), true);
        }
        while (mFirstPosition + mLoadedViews.size() - 1 < last) {
            View child = obtainView(mFirstPosition + mLoadedViews.size());
            mLoadedViews.addLast(child);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
        // In that example 6 - 4 gives index 2, so the scroll goes back to two widths even though
        // the visible page stays the same.
        mCurrentBufferIndex = position - mFirstPosition;
        // 立即重新排列，避免先按旧位置画出一帧
        layoutChildren(getWidth(), getHeight(), true);
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        invalidate();
        notifyIndicator();
    }

    private void notifyIndicator() {
        if (mIndicator != null && mAdapter != null) {
            // The dot count is the side buffer, not the adapter count; position 6 with buffer 4
            // lights dot 2.
            int dots = mSideBuffer;
            mIndicator.onSwitched(getSelectedItemPosition() % dots, dots);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec size whatever its mode, and every page gets exactly that
        // width.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // 高度取各页中最高的
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int maxHeight = 0;
            for (View child : mLoadedViews) {
                child.measure(childWidthSpec, childHeightSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            // Pages 120 and 180 tall under AT_MOST 150 give 150; UNSPECIFIED gives 180.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The second pass fixes every page at the chosen height.
        for (View child : mLoadedViews) {
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(right - left, bottom - top, false);
        // Skipped during a drag or a running snap, so a layout pass cannot pull the scroll away
        // from the finger or the animation.
        if (!mDragging && (mSnapAnimator == null || !mSnapAnimator.isRunning())) {
            scrollTo(mCurrentBufferIndex * (right - left), 0);
        }
    }

    /**
     * 每页占满整个宽度，第 i 页排在 i * 宽度 处
     */
    private void layoutChildren(int width, int height, boolean measure) {
        int childLeft = 0;
        for (View child : mLoadedViews) {
            // Only onViewSwitched asks for measuring here, because pages it adds need sizes before
            // this layout. A zero width skips it.
            if (measure && width > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            child.layout(childLeft, 0, childLeft + width, height);
            childLeft += width;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and any snap. The cancelled snap does not switch pages.
        mAttached = false;
        removeCallbacks(mAutoFlowRunnable);
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLoadedViews.isEmpty()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that stayed with a child ends here: tracking is reset and the timer
                // restarts.
                if (!mDragging) {
                    // 只是点击，交给页面自己处理
                    endTouch();
                }
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture away from the child
        // page.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLoadedViews.isEmpty()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The intercept pass may already have run startTouch for this DOWN and caught a
                // running snap. Running it again would find the animator stopped and clear
                // mDragging.
                if (!mDragging) {
                    startTouch(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mDragging) {
                    float x = ev.getX();
                    // A finger moving left gives a positive delta and scrolls towards later pages,
                    // clamped to the loaded range.
                    int delta = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int maxScroll = (mLoadedViews.size() - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + delta)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Pixels per second, capped at the system maximum; positive means the finger
                    // moved right.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    int whichScreen;
                    // With width 1000 and scroll 1300, a fast right fling floors to page 1 and a
                    // fast left fling rounds up to page 2. A slow release rounds to the nearest
                    // page, 1.
                    if (velocity > mSnapVelocity) {
                        // 向右甩：上一页
                        whichScreen = getScrollX() / width;
                    } else if (velocity < -mSnapVelocity) {
                        // 向左甩：下一页
                        whichScreen = (getScrollX() + width - 1) / width;
                    } else {
                        whichScreen = (getScrollX() + width / 2) / width;
                    }
                    snapToScreen(whichScreen);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag settles on the nearest page and ignores velocity.
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                }
                endTouch();
                return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // Created lazily and recycled in endTouch, so each gesture starts with a fresh
            // tracker.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = mLastMotionX = ev.getX();
        mDownY = ev.getY();
        // Pauses the timer for the length of the touch; endTouch posts it again.
        removeCallbacks(mAutoFlowRunnable);
        if (mSnapAnimator != null && mSnapAnimator.isRunning()) {
            // 翻页动画途中按下：停在当前位置，接着由手指拖动
            mSnapAnimator.cancel();
            mDragging = true;
            requestParentDisallowIntercept(true);
        } else {
            mDragging = false;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Starts a drag only past the slop and only for mostly horizontal movement, leaving
        // vertical scrolling to the parent.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            // Resetting the last X here keeps the first scroll step from jumping by the slop
            // distance.
            mLastMotionX = ev.getX();
            requestParentDisallowIntercept(true);
        }
    }

    private void endTouch() {
        mDragging = false;
        requestParentDisallowIntercept(false);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        scheduleAutoFlow();
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 动画滚到 mLoadedViews 中第 whichScreen 页，结束后切换当前页
     */
    private void snapToScreen(int whichScreen) {
        if (mLoadedViews.isEmpty()) {
            return;
        }
        // Clamping sends a target past either end to the first or last loaded page.
        final int target = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        int endX = target * getWidth();
        // When already at the target, no animator is created and the window is updated at once.
        if (getScrollX() == endX) {
            onViewSwitched(target);
            return;
        }
        mSnapAnimator = ValueAnimator.ofInt(getScrollX(), endX);
        mSnapAnimator.setDuration(SNAP_DURATION);
        mSnapAnimator.setInterpolator(new DecelerateInterpolator());
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            // A per-animation flag. Animator calls onAnimationEnd after a cancel as well, and only
            // a run that finished on its own may shift the window.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    onViewSwitched(target);
                }
            }
        });
        mSnapAnimator.start();
    }
}
