/*
 * Subclasses the support-library FragmentTabHost with just its two constructors, so layouts can
 * name it under this package; tab setup and fragment switching are all inherited.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页底部标签栏：支持库 FragmentTabHost，每个标签切换对应的 Fragment。
 * 布局里用 @android:id/tabhost，内含 @android:id/tabs 的 TabWidget 和 @android:id/tabcontent 的容器。
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
