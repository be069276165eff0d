/*
 * Lists the main screen's bottom tabs in display order, each pairing a label string resource, an
 * icon drawable resource and the fragment class shown for that tab. The getters only read these
 * final values. The constant's ordinal is the tab index, so reordering the constants changes which
 * tab a given index selects.
 */
package com.quavito.onepurse.activity.main;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.main.fragment.AccountFragmentV2;
import com.quavito.onepurse.activity.main.fragment.FindFragment;
import com.quavito.onepurse.activity.main.fragment.HomeFragment;
import com.quavito.onepurse.activity.main.fragment.InvestFragment4;

/**
 * 主页底部的标签：名称、图标（选中/未选中两种状态）和显示的 Fragment。
 * 顺序即标签的下标，"start" 参数和 "main_activity_jump" 事件都按它跳转（1 为理财列表）。
 */
public enum MainTab {

    HOME(R.string.main_tab_home, R.drawable.main_tab_home, HomeFragment.class),

    INVEST(R.string.main_tab_invest, R.drawable.main_tab_invest, InvestFragment4.class),

    FIND(R.string.main_tab_find, R.drawable.main_tab_find, FindFragment.class),

    ACCOUNT(R.string.main_tab_account, R.drawable.main_tab_account, AccountFragmentV2.class);

    private final int resName;
    private final int resIcon;
    /**
     * Kept as a Class rather than an instance, so the enum never creates fragments itself and the
     * host decides how to build them.
     */
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
