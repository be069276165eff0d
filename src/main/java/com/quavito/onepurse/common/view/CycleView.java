/*
 * Draws a progress ring: a full background circle, a round-capped arc clockwise from twelve
 * o'clock, an optional dot at the arc's end and an optional centered percentage. Colors, stroke
 * width, dot size, text size and text visibility come from styleable attributes with resource
 * defaults. setProgress clamps the value and invalidates. onDraw derives all geometry from the
 * current size and padding on every frame.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavito.onepurse.R;

/**
 * 投资进度圆环：灰色底环上画出进度弧，弧的末端有一个圆点，中间写出百分比。
 * 进度取 0~100，超出的值按边界画。
 */
public class CycleView extends View {

    /**
     * The four paints are configured once in the constructor and reused by every onDraw.
     */
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float lineWidth;
    private float thumbSize;
    private boolean showText;
    /**
     * Always within 0..100, because every write goes through clamp; it starts at 0.
     */
    private float progress;

    public CycleView(Context context) {
        this(context, null);
    }

    public CycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CycleView, defStyleAttr, 0);
        int barColor = a.getColor(R.styleable.CycleView_cycleBarColor,
                getResources().getColor(R.color.cycle_view_bar_bg));
        int progressColor = a.getColor(R.styleable.CycleView_cycleProgressColor,
                getResources().getColor(R.color.cycle_view_progress));
        int textColor = a.getColor(R.styleable.CycleView_cycleTextColor,
                getResources().getColor(R.color.cycle_view_text));
        lineWidth = a.getDimension(R.styleable.CycleView_cycleLineWidth,
                getResources().getDimension(R.dimen.cycle_view_line_width_default));
        thumbSize = a.getDimension(R.styleable.CycleView_cycleThumbSize,
                getResources().getDimension(R.dimen.cycle_view_thumb_size_default));
        float textSize = a.getDimension(R.styleable.CycleView_cycleTextSize,
                getResources().getDimension(R.dimen.cycle_view_text_size_default));
        showText = a.getBoolean(R.styleable.CycleView_cycleShowText, true);
        a.recycle();

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(lineWidth);
        barPaint.setColor(barColor);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);

        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(progressColor);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置进度，单位是百分数（45 表示 45%）
     */
    public void setProgress(float progress) {
        float p = clamp(progress);
        // Skipping equal values avoids redundant redraws.
        if (p != this.progress) {
            this.progress = p;
            invalidate();
        }
    }

    private static float clamp(float p) {
        // NaN compares false with everything, so it is checked explicitly and maps to 0, as
        // negatives do; values above 100 map to 100.
        if (Float.isNaN(p) || p < 0) {
            return 0;
        }
        return p > 100 ? 100 : p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 48dp per side plus padding. resolveSize lets an EXACTLY spec win and
        // caps the size under AT_MOST.
        int def = (int) (getResources().getDisplayMetrics().density * 48);
        int w = resolveSize(def + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(def + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        // 圆环和末端圆点都要留在视图内
        float radius = Math.min(contentW, contentH) / 2f - Math.max(lineWidth, thumbSize) / 2f;
        // A view this small draws nothing at all, including the text.
        if (radius <= 0) {
            return;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, barPaint);

        // For example, progress 45 sweeps 162 degrees.
        float sweep = 360f * progress / 100f;
        if (sweep > 0) {
            // 从正上方顺时针画
            canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
            if (thumbSize > 0) {
                // Canvas angles run clockwise from the positive x axis, so subtracting 90 starts
                // at the top. At progress 45 the dot lands at angle 72, right of the center and
                // below it.
                double angle = Math.toRadians(sweep - 90);
                float tx = cx + (float) (radius * Math.cos(angle));
                float ty = cy + (float) (radius * Math.sin(angle));
                canvas.drawCircle(tx, ty, thumbSize / 2f, thumbPaint);
            }
        }

        if (showText) {
            // The cast truncates, so 45.7 shows as 45%.
            String text = (int) progress + "%";
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean from cy centers
            // the glyph box vertically instead of putting the baseline on the center.
            float baseline = cy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
