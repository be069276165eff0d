/*
 * Lets the user drag down past the top of the content to stretch a header view taller, and turns a
 * long enough drag into a refresh. Touches go through onInterceptTouchEvent and onTouchEvent to
 * checkStartPull, which decides whether a pull begins. onPullMoved then grows the header and
 * reports when the refresh distance is crossed, and finishPull either starts the refresh or ends
 * the pull, then animates the header back. Refreshing stays set until refreshComplete, and no new
 * pull can start during it or while the restore animation runs.
 */
package com.quavito.onepurse.common.view.pullzoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quavito.onepurse.R;

/**
 * 下拉放大并刷新的容器：内容在顶部时向下拉，头部视图（pzv_zoomView 指定，默认第一个子视图）
 * 随之拉高放大；拉过 pzv_refreshDistance 后松手即开始刷新，头部弹回原高度。
 * 刷新结束时调用 refreshComplete。setEnabled(false) 时不响应下拉。
 */
public class PullZoomView extends FrameLayout {

    public interface OnPullToRefreshListener {
        /** 正在下拉，还没到刷新距离 */
        void onPull();

        /** 已到刷新距离，松手即刷新 */
        void onReleaseToRefresh();

        /** 开始刷新 */
        void onRefreshing();

        /** 下拉结束（刷新完成，或未到刷新距离就松手） */
        void onFinish();
    }

    /** 手指移动距离换算成拉高距离的比例 */
    private static final float PULL_RATIO = 0.5f;
    private static final long RESTORE_DURATION = 250;

    private final int mZoomViewId;
    private final int mRefreshDistance;
    private final int mTouchSlop;

    private OnPullToRefreshListener mRefreshListener;
    private View mZoomView;
    /**
     * The header's LayoutParams height from before the pull, whether a fixed size or a wrap or
     * match constant; it is put back when the animation ends.
     */
    private int mZoomLayoutHeight;
    /**
     * The header's measured pixel height when the pull started. The pull distance is added to it,
     * and it is the animation's end value.
     */
    private int mZoomStartHeight;
    private float mDownX, mDownY;
    /**
     * True from the moment a pull is accepted until release or cancel. While it is set,
     * onInterceptTouchEvent takes the gesture away from the children.
     */
    private boolean mPulling;
    private boolean mReadyToRefresh;
    private boolean mRefreshing;
    private ValueAnimator mRestoreAnimator;

    public PullZoomView(Context context) {
        this(context, null);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullZoomView);
        mZoomViewId = a.getResourceId(R.styleable.PullZoomView_pzv_zoomView, View.NO_ID);
        mRefreshDistance = a.getDimensionPixelSize(R.styleable.PullZoomView_pzv_refreshDistance,
                (int) (60 * context.getResources().getDisplayMetrics().density));
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(OnPullToRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 刷新结束
     */
    public void refreshComplete() {
        // Does nothing unless a refresh is running, so extra calls do not fire onFinish twice.
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshListener != null) {
                mRefreshListener.onFinish();
            }
        }
    }

    private View findZoomView() {
        if (mZoomViewId != View.NO_ID) {
            View view = findViewById(mZoomViewId);
            if (view != null) {
                return view;
            }
        }
        // Falls back to the first child when no id is set or the id is not found. Returns null
        // only when there are no children.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * 内容是否还能向上滚（未到顶部时不能下拉）
     */
    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            // Any child that can still scroll up blocks the pull, so the header stretches only
            // when all content is at its top.
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private boolean canStartPull() {
        return isEnabled() && !mRefreshing && (mRestoreAnimator == null || !mRestoreAnimator.isRunning())
                && !canContentScrollUp() && findZoomView() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    checkStartPull(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the children
        // receive a cancel.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claiming the down event while enabled is what lets later moves reach this view
                // when no child took the gesture.
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    checkStartPull(ev);
                }
                if (mPulling) {
                    // The slop is subtracted so stretching starts from zero where the pull was
                    // recognized, with no jump. With a slop of 16 and the finger 116 px below its
                    // start, moved is 100 and the pull is 50.
                    onPullMoved(ev.getY() - mDownY - mTouchSlop);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    finishPull();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkStartPull(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A pull needs a downward move beyond the touch slop that is more vertical than
        // horizontal, and canStartPull must pass. A sideways or upward drag never starts one.
        if (dy > mTouchSlop && dy > Math.abs(dx) && canStartPull()) {
            mPulling = true;
            mReadyToRefresh = false;
            mZoomView = findZoomView();
            mZoomLayoutHeight = mZoomView.getLayoutParams().height;
            mZoomStartHeight = mZoomView.getHeight();
            // Stops ancestors from taking over the gesture while pulling; finishPull lifts this
            // again.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mRefreshListener != null) {
                mRefreshListener.onPull();
            }
        }
    }

    private void onPullMoved(float moved) {
        // Negative moves clamp to 0, so dragging back above the start point leaves the header at
        // its starting height.
        int pull = (int) Math.max(0, moved * PULL_RATIO);
        setZoomHeight(mZoomStartHeight + pull);
        boolean ready = pull >= mRefreshDistance;
        // Listeners hear only crossings of the threshold. With a distance of 150 px, pulls of 149
        // then 150 fire onReleaseToRefresh once, and dropping back below fires onPull.
        if (ready != mReadyToRefresh) {
            mReadyToRefresh = ready;
            if (mRefreshListener != null) {
                if (ready) {
                    mRefreshListener.onReleaseToRefresh();
                } else {
                    mRefreshListener.onPull();
                }
            }
        }
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    /**
     * 松手：到了刷新距离就开始刷新，头部弹回原高度
     */
    private void finishPull() {
        mPulling = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        if (mReadyToRefresh) {
            mReadyToRefresh = false;
            mRefreshing = true;
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshing();
            }
        } else if (mRefreshListener != null) {
            mRefreshListener.onFinish();
        }
        final View zoomView = mZoomView;
        // Starts from the current LayoutParams height, which setZoomHeight left at the last pulled
        // height.
        mRestoreAnimator = ValueAnimator.ofInt(zoomView.getLayoutParams().height, mZoomStartHeight);
        mRestoreAnimator.setDuration(RESTORE_DURATION);
        mRestoreAnimator.setInterpolator(new DecelerateInterpolator());
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        mRestoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 还原布局中原来的高度设置（如 wrap_content）
                setZoomHeight(mZoomLayoutHeight);
            }
        });
        mRestoreAnimator.start();
    }
}
