/*
 * Hosts at most one CommonNavigator as its only child and forwards ViewPager page events to it.
 * Events that arrive while no navigator is set are dropped, not queued, so setNavigator has to
 * come first for them to have any effect.
 */
package com.quavito.onepurse.common.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 标签栏容器：显示一个 CommonNavigator，并把 ViewPager 的翻页事件转给它（见 ViewPagerHelper.bind）。
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting the same navigator again does nothing. Otherwise the old child is removed, the new
     * one is sized to fill this view, and then it is told to build its titles. Passing null leaves
     * the container empty.
     */
    public void setNavigator(CommonNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            // positionOffsetPixels is dropped here; the navigator works only from the fractional
            // offset.
            mNavigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
