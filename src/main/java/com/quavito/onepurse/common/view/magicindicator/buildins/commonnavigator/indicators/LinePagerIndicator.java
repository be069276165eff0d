/*
 * Draws a filled bar along its bottom edge whose ends and color are interpolated between the
 * current title and the next one. Every setter and callback goes through updateLine, which
 * recomputes the rectangle and paint color from the stored position, offset, mode and titles, then
 * invalidates. onDraw only paints that rectangle, and nothing shows until titles arrive.
 */
package com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.common.view.magicindicator.buildins.UIUtil;
import com.quavito.onepurse.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 标签下面的横线，随 ViewPager 滑动从一个标签移到下一个。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线宽等于标签视图的宽度 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线宽等于标签文字的宽度 */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    /**
     * When null or empty, the paint color is left unchanged. Colors cycle by page index, so page 4
     * with three colors uses the second one.
     */
    private List<Integer> mColors;
    /**
     * The list that CommonNavigator owns, kept by reference and read on every update.
     */
    private List<View> mTitleViews;
    private int mPosition;
    private float mPositionOffset;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        updateLine();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        updateLine();
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        updateLine();
    }

    @Override
    public void onPageSelected(int position) {
        // Ignored while a nonzero offset is stored, since onPageScrolled is then placing the bar.
        // It covers selections that arrive without scroll events, such as the initial sync.
        if (position != mPosition && mPositionOffset == 0) {
            mPosition = position;
            updateLine();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        updateLine();
    }

    /**
     * In wrap mode, a TextView gets a bar as wide as its measured text, centered on the view: a
     * title from 0 to 120 with text 60 wide gives 30 to 90. Other views, or match mode, use the
     * view's own edges.
     */
    private float lineLeft(View title) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            return (title.getLeft() + title.getRight()) / 2f - textWidth / 2f;
        }
        return title.getLeft();
    }

    private float lineRight(View title) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            return (title.getLeft() + title.getRight()) / 2f + textWidth / 2f;
        }
        return title.getRight();
    }

    private void updateLine() {
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            mLineRect.setEmpty();
            invalidate();
            return;
        }
        int last = mTitleViews.size() - 1;
        // Both indices are clamped, so on the last title, or at a position past it, the bar stays
        // on the last title.
        View current = mTitleViews.get(Math.max(0, Math.min(mPosition, last)));
        View next = mTitleViews.get(Math.max(0, Math.min(mPosition + 1, last)));
        // Linear interpolation: left ends of 30 and 150 at offset 0.25 give 30 + 120 × 0.25 = 60.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * mPositionOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * mPositionOffset;
        // The view height is read at this point, so a size change needs another updateLine call,
        // which onSizeChanged makes.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());

        if (mColors != null && !mColors.isEmpty()) {
            int currentColor = mColors.get(Math.abs(mPosition) % mColors.size());
            int nextColor = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            // Each color channel is blended, so at offset 0.5 the color is halfway between the two
            // page colors.
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(mPositionOffset, currentColor, nextColor));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mLineRect, mPaint);
    }
}
