/*
 * Supplies the title count, a title view for each index and one indicator; CommonNavigator asks
 * for all of them on each rebuild.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * CommonNavigator 的数据来源：标签个数、每个标签的视图和指示器。
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
