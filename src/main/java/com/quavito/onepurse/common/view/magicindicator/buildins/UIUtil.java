/*
 * Converts dp values to pixels for the current display density.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp 转为当前屏幕密度下的像素
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which
        // gives 28 px.
        return (int) (dpValue * density + 0.5);
    }
}
