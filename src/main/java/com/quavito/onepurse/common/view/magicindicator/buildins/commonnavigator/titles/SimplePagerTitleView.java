/*
 * A single-line, centered TextView with 10 dp side padding and end ellipsis that switches its text
 * color when the selection changes.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.quavito.onepurse.common.view.magicindicator.buildins.UIUtil;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标签：选中时用 selectedColor，未选中时用 normalColor。
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colors stay 0, which is fully transparent, until their setters are called. Setting a
     * color does not recolor the text; the next selection callback does.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * Left empty, so this title changes color only when the selection changes, not during a swipe.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }
}
