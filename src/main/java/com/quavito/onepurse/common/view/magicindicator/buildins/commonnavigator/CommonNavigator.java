/*
 * Builds a horizontally scrolling row of title views, with an indicator layer, from a
 * CommonNavigatorAdapter, and turns page events into title color changes, indicator movement and
 * scrolling. Nothing is built until onAttachToMagicIndicator runs; after that, every setAdapter
 * rebuilds everything. The selected index and scroll state survive rebuilds. While the pager is
 * idle, layout and selection center the selected title; otherwise scroll events do.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏：标签一字排开，指示器画在标签下面；
 * 由 MagicIndicator 显示，翻页事件经 MagicIndicator 转来。
 */
public class CommonNavigator extends FrameLayout {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Holds only the adapter's titles that are Views, in order. Its size, not getCount, bounds
     * every index used here, and each entry is cast back to IPagerTitleView.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private int mSelectedIndex;
    /**
     * Last state received from onPageScrollStateChanged. It decides whether scroll events or
     * selection and layout move the scroll view.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mAttached;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /**
     * 由 MagicIndicator.setNavigator 调用
     */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    /**
     * Because it removes all views and clears the list before inflating, it can run again without
     * duplicating views. With no adapter, only the empty layout remains and the indicator stays
     * null. Titles that are not Views are skipped.
     */
    private void init() {
        removeAllViews();
        mTitleViews.clear();
        LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mTitleContainer = (LinearLayout) findViewById(R.id.title_container);
        mIndicatorContainer = (FrameLayout) findViewById(R.id.indicator_container);
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                View view = (View) titleView;
                mTitleContainer.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mTitleViews.add(view);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps the remembered index into the new title range. For example, index 5 with 3 titles
        // becomes 2. With no titles it becomes 0, because max(0, -1) wins.
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mTitleViews.size() - 1));
        dispatchSelection();
    }

    private void dispatchSelection() {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (i == mSelectedIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(mSelectedIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            // Title coordinates are only valid after layout, so the indicator receives the list on
            // every layout pass.
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(mSelectedIndex, 0, false);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        int count = mTitleViews.size();
        if (count == 0) {
            return;
        }
        // 标题随滑动过渡：position 页在离开，position + 1 页在进入，其余为未选中
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                titleView.onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                titleView.onEnter(i, count, positionOffset);
            } else {
                // Passing 1 fully deselects every other title, so titles skipped over in a fast
                // swipe across several pages end in their normal state.
                titleView.onLeave(i, count, 1f);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        // Stored before the empty check, so a selection made before any titles exist is applied,
        // clamped, on the next rebuild.
        mSelectedIndex = position;
        if (mTitleViews.isEmpty()) {
            return;
        }
        dispatchSelection();
        // Scrolls smoothly only for selections made while idle, such as the first sync from
        // ViewPagerHelper; during a swipe, onPageScrolled already moves the bar.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, 0, true);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * 滚动标签栏，让 position 页（加上 offset 的过渡）的标签居中
     */
    private void scrollToTitle(int position, float offset, boolean smooth) {
        if (mScrollView == null || position < 0 || position >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(position);
        View next = position + 1 < mTitleViews.size() ? mTitleViews.get(position + 1) : current;
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        // Interpolates between the two title centers and subtracts half the scroll view's width to
        // center that point. Centers 100 and 220 at offset 0.5 with width 360 give 160 - 180 =
        // -20, which HorizontalScrollView clamps to 0.
        int target = (int) (currentCenter + (nextCenter - currentCenter) * offset - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(target, 0);
        } else {
            mScrollView.scrollTo(target, 0);
        }
    }
}
