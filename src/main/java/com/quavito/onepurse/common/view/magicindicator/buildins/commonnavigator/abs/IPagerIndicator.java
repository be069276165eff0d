/*
 * Callbacks that an indicator receives from CommonNavigator: the pager's page events, relayed,
 * plus the list of title views after each layout pass.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 标签栏的指示器：画在标签下面，随 ViewPager 的滑动移动。
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 标签排好位置后调用；标签视图的坐标与指示器在同一坐标系
     */
    void onPositionDataProvide(List<View> titleViews);
}
