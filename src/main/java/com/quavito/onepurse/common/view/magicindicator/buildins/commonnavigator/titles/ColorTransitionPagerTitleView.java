/*
 * Adds gradual color changes to SimplePagerTitleView. onLeave blends from the selected color
 * toward the normal one, and onEnter blends from normal toward selected. At 0.5, a leaving title
 * and an entering title show the same mixed color.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 文字颜色随 ViewPager 滑动在 normalColor 和 selectedColor 之间渐变的标签。
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setTextColor((Integer) mArgbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor((Integer) mArgbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
