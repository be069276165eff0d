/*
 * Makes a GridView measure to the full height of all its rows, so every cell shows inside a
 * scrolling parent.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度随内容变化的 GridView：按全部行的高度测量，放在滚动布局里时所有格子都显示出来。
 */
public class AdjustHeightGridView extends GridView {

    public AdjustHeightGridView(Context context) {
        super(context);
    }

    public AdjustHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a measure spec keeps its size in the low 30
        // bits and the mode in the top two.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
