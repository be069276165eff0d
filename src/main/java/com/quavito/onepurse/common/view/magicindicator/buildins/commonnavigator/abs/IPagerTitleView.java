package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs;

/**
 * 标签视图：随 ViewPager 的选中和滑动改变显示。
 */
public interface IPagerTitleView {

    /** 成为选中的标签 */
    void onSelected(int index, int totalCount);

    /** 不再是选中的标签 */
    void onDeselected(int index, int totalCount);

    /** 滑动中正在离开的标签，leavePercent 从 0（仍选中）到 1（已离开） */
    void onLeave(int index, int totalCount, float leavePercent);

    /** 滑动中正在进入的标签，enterPercent 从 0（未选中）到 1（已选中） */
    void onEnter(int index, int totalCount, float enterPercent);
}
