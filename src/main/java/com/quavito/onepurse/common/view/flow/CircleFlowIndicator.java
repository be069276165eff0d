/*
 * Draws one circle per page in a centred row, filling the current page's circle and outlining the
 * rest. ViewFlow pushes the current index and the dot count through onSwitched. A change of count
 * asks for a new measure, because the desired width grows with the count, and every call redraws.
 * Measuring and drawing share contentWidth, so the row fits the padding box the same way in both.
 */
package com.quavito.onepurse.common.view.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavito.onepurse.R;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页为实心，其余为空心圆圈。
 * 由 ViewFlow.setFlowIndicator 绑定，翻页时 ViewFlow 调用 onSwitched。
 */
public class CircleFlowIndicator extends View {

    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mSpacing;
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both colours default to white, so without attributes the dots differ only by fill versus
        // outline. The size defaults are a 3.5dp radius and a 6dp gap.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        int activeColor = a.getColor(R.styleable.CircleFlowIndicator_cfi_activeColor, Color.WHITE);
        int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_cfi_inactiveColor, Color.WHITE);
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_cfi_radius, 3.5f * density);
        mSpacing = a.getDimension(R.styleable.CircleFlowIndicator_cfi_spacing, 6 * density);
        a.recycle();

        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(activeColor);
        mInactivePaint.setStyle(Paint.Style.STROKE);
        // The outline is at least 1px wide. Its width is counted in both the measured size and the
        // drawing offset, so the outer stroke edge stays inside the view.
        mInactivePaint.setStrokeWidth(Math.max(1, density));
        mInactivePaint.setColor(inactiveColor);
    }

    /**
     * 当前页变为 current（0 起），共 count 页
     */
    void onSwitched(int current, int count) {
        boolean countChanged = count != mCount;
        mCurrent = current;
        mCount = count;
        // Only a change of count alters the desired size, so a plain page change just redraws.
        if (countChanged) {
            requestLayout();
        }
        invalidate();
    }

    private float contentWidth() {
        // Row width is the diameters plus the gaps plus one stroke width. At density 2 (radius 7,
        // gap 12, stroke 2), three dots give 42 + 24 + 2 = 68 px; zero dots give 0.
        return mCount <= 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpacing + mInactivePaint.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * mRadius + mInactivePaint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent size win over the desired size.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the row in the padding box, then shifts by half a stroke and one radius to reach
        // the first centre. In the example above, a 100 px box with no padding gives 16 + 1 + 7 =
        // 24.
        float cx = getPaddingLeft() + (innerWidth - contentWidth()) / 2 + mInactivePaint.getStrokeWidth() / 2 + mRadius;
        float cy = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < mCount; i++) {
            // mCurrent is not range-checked; an index outside 0..count-1 leaves every dot
            // outlined.
            canvas.drawCircle(cx, cy, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
            cx += 2 * mRadius + mSpacing;
        }
    }
}
