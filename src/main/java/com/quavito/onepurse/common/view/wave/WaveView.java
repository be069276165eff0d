/*
 * Draws a fill gauge: a circle or rectangle is clipped, filled with two sine-wave layers whose
 * baseline sits at the water level, and then outlined with a stroked border. Two values drive each
 * frame: the level, which callers set and which is clamped to 0..1, and the shift, which
 * WaveHelper's animator sets. Both only invalidate when they change. onDraw recomputes the bounds
 * every frame from size, padding and border width. buildWavePath refills one shared Path, so each
 * layer must be drawn before the path is rebuilt for the next.
 */
package com.quavito.onepurse.common.view.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavito.onepurse.R;

/**
 * 水波进度：圆形（或方形）区域中按水位比例（0~1）画两层正弦水波，
 * 水波的横向流动由 WaveHelper 驱动。
 */
public class WaveView extends View {

    /**
     * Any wv_shape value other than 0 draws the rectangle variant.
     */
    private static final int SHAPE_CIRCLE = 0;
    /** 波峰高度占区域高度的比例 */
    private static final float AMPLITUDE_RATIO = 0.05f;

    /**
     * Starts half full until a caller sets a level.
     */
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio = 0f;

    private final int mShape;
    private final float mBorderWidth;
    private final Paint mBehindWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        int behindColor = a.getColor(R.styleable.WaveView_wv_behindWaveColor, 0x66FF5255);
        int frontColor = a.getColor(R.styleable.WaveView_wv_frontWaveColor, 0xCCFF5255);
        int borderColor = a.getColor(R.styleable.WaveView_wv_borderColor, 0xFFFF5255);
        // The default border is 2dp converted to pixels; a width of 0 skips the border pass in
        // onDraw.
        mBorderWidth = a.getDimension(R.styleable.WaveView_wv_borderWidth, 2 * density);
        mShape = a.getInt(R.styleable.WaveView_wv_shape, SHAPE_CIRCLE);
        a.recycle();

        mBehindWavePaint.setStyle(Paint.Style.FILL);
        mBehindWavePaint.setColor(behindColor);
        mFrontWavePaint.setStyle(Paint.Style.FILL);
        mFrontWavePaint.setColor(frontColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(borderColor);
    }

    /**
     * 水位比例：0 为空，1 为满
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        // Clamped, so 1.3 becomes 1 and -0.2 becomes 0; a redraw happens only when the value
        // actually changes.
        waterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * 水波的横向位移，以一个波长为 1
     */
    void setWaveShiftRatio(float waveShiftRatio) {
        // Called once per animation frame; an equal value skips invalidate.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (innerWidth <= 0 || innerHeight <= 0) {
            return;
        }
        // The bounds are inset by half the stroke width, because a stroke is centered on its edge
        // and would otherwise spill outside the view.
        float half = mBorderWidth / 2f;
        if (mShape == SHAPE_CIRCLE) {
            // A circle uses the largest centered square. For example, a 200x120 inner area gives
            // size 120 and a left offset of 40.
            float size = Math.min(innerWidth, innerHeight);
            float left = getPaddingLeft() + (innerWidth - size) / 2f;
            float top = getPaddingTop() + (innerHeight - size) / 2f;
            mBounds.set(left + half, top + half, left + size - half, top + size - half);
        } else {
            mBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                    getPaddingLeft() + innerWidth - half, getPaddingTop() + innerHeight - half);
        }

        // At level 0 no water is drawn, only the border.
        if (mWaterLevelRatio > 0f) {
            mClipPath.reset();
            if (mShape == SHAPE_CIRCLE) {
                mClipPath.addOval(mBounds, Path.Direction.CW);
            } else {
                mClipPath.addRect(mBounds, Path.Direction.CW);
            }
            // The clip is saved and restored so the border below is drawn unclipped.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            // 后层水波错开四分之一个波长
            buildWavePath(mWaveShiftRatio + 0.25f);
            canvas.drawPath(mWavePath, mBehindWavePaint);
            // Rebuilt only after the back layer is painted, because both layers share mWavePath.
            buildWavePath(mWaveShiftRatio);
            canvas.drawPath(mWavePath, mFrontWavePaint);
            canvas.restoreToCount(save);
        }

        if (mBorderWidth > 0) {
            if (mShape == SHAPE_CIRCLE) {
                canvas.drawOval(mBounds, mBorderPaint);
            } else {
                canvas.drawRect(mBounds, mBorderPaint);
            }
        }
    }

    private void buildWavePath(float shiftRatio) {
        float width = mBounds.width();
        float height = mBounds.height();
        // 满水位时水面在顶部之上，保证波谷也不露出空白
        float amplitude = height * AMPLITUDE_RATIO;
        // The baseline is measured up from the bottom. With height 100 and level 0.3, waterTop is
        // bottom minus 30; with amplitude 5 the surface swings between 25 and 35 above the bottom.
        float waterTop = mBounds.bottom - height * mWaterLevelRatio;
        if (mWaterLevelRatio >= 1f) {
            waterTop -= amplitude;
        }
        // One full sine period spans the width, so a shift of 1 moves the wave exactly one
        // wavelength and the 0-to-1 animation loops without a jump.
        double angularFrequency = 2 * Math.PI / width;
        mWavePath.reset();
        // Starts at the bottom-left, follows the surface, then closes along the bottom, giving a
        // filled region under the wave.
        mWavePath.moveTo(mBounds.left, mBounds.bottom);
        // About 60 segments across the width, but never less than 1 pixel each. The loop runs one
        // step past the width and clamps px, so the last point lands exactly on the right edge.
        float step = Math.max(1f, width / 60f);
        for (float x = 0; x <= width + step; x += step) {
            float px = Math.min(x, width);
            float y = (float) (waterTop + amplitude * Math.sin(angularFrequency * px + 2 * Math.PI * shiftRatio));
            mWavePath.lineTo(mBounds.left + px, y);
        }
        mWavePath.lineTo(mBounds.right, mBounds.bottom);
        mWavePath.close();
    }
}
