/*
 * Connects a ViewPager to a MagicIndicator by registering a listener that passes each page
 * callback through unchanged. It then pushes the pager's current item, so the titles show the
 * right selection before any swipe.
 */
package com.quavito.onepurse.common.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 把 MagicIndicator 绑定到 ViewPager：翻页时标签栏跟着滑动和选中。
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // A new listener is added on every call, so binding twice relays each event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // ViewPager 不会为初始页回调 onPageSelected，这里先同步一次
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
