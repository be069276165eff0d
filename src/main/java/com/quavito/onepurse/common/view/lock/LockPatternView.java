/*
 * Turns touches on a centred 3x3 grid into an ordered list of cells and reports progress through
 * OnPatternListener. A DOWN clears any previous pattern. Each move point is hit-tested against the
 * nearest cell's circle, and an UP hands a copy of the finished list to the listener. mPattern
 * keeps the order and mPatternDrawLookup answers whether a cell is already taken; both are reset
 * together. Drawing reads the same state and uses the wrong colour when DisplayMode.Wrong is set.
 */
package com.quavito.onepurse.common.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.quavito.onepurse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手势密码视图：3x3 个圆点，手指划过的点依次连成手势，松手后把手势交给 OnPatternListener。
 * 跨过中间未选的点（如第一行左点直接划到右点）时，中间点也计入手势。
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一个点，行列均为 0~2；同一位置始终是同一个对象
     */
    public static class Cell {
        /**
         * The nine instances are built once, so of returns the same object for the same row and
         * column.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        static Cell of(int row, int column) {
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * 手势的显示方式：Correct 为正常颜色，Wrong 为错误（红色）
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        /** 划到第一个点，开始新的手势 */
        void onPatternStart();

        /** 上一次的手势被清掉 */
        void onPatternCleared();

        /** 手势中加入了一个点 */
        void onPatternCellAdded(List<Cell> pattern);

        /** 松手，手势完成 */
        void onPatternDetected(List<Cell> pattern);
    }

    /** 手指离点中心不超过 格宽 * HIT_FACTOR 才算划到这个点 */
    private static final float HIT_FACTOR = 0.35f;
    private static final int NORMAL_CIRCLE_COLOR = 0xFFC8C8C8;

    /**
     * Cells in the order they were hit; at most nine, since a cell is never added twice.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    /**
     * Same cells as mPattern, indexed by row and column for constant-time lookup while hit-testing
     * and drawing.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private OnPatternListener mOnPatternListener;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * True from the first hit of a gesture until the finger lifts; only then is the line to the
     * finger drawn.
     */
    private boolean mPatternInProgress;
    /**
     * -1 means no finger is down. Up and reset restore it, and onDraw tests it before drawing the
     * trailing line.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectColor;
    private final int mWrongColor;
    private final int mDefaultSize;

    private float mCellSize;
    private float mOffsetX;
    private float mOffsetY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectColor = getResources().getColor(R.color.pattern_select_line);
        mWrongColor = getResources().getColor(R.color.pattern_wrong_line);
        float density = getResources().getDisplayMetrics().density;
        // Preferred side length when the parent fixes neither dimension: 280dp, so 840 px at
        // density 3.
        mDefaultSize = (int) (280 * density);

        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Math.max(1, 1.5f * density));
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeWidth(3 * density);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * 清掉画出的手势，回到未输入状态
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Clearing also restores the normal colour, so a pattern shown as wrong is gone at the
        // next touch.
        mPatternDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        mInProgressX = mInProgressY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            height = heightSize;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // 宽度给定，高度与宽度相同（正方形）
            width = widthSize;
            // Keeps the view square when only one side is fixed. For example, width exactly 300
            // with height at most 250 gives 300 by 250, and onSizeChanged then fits the grid into
            // 250.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(widthSize, heightSize) : widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, heightSize) : heightSize;
        } else {
            int size = mDefaultSize;
            if (widthMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, widthSize);
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, heightSize);
            }
            width = height = size;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int innerWidth = w - getPaddingLeft() - getPaddingRight();
        int innerHeight = h - getPaddingTop() - getPaddingBottom();
        // The grid is the largest square inside the padding box, centred. A 300 by 400 view
        // without padding gives cells of 100 and a top offset of 50.
        float side = Math.min(innerWidth, innerHeight);
        mCellSize = side / 3f;
        mOffsetX = getPaddingLeft() + (innerWidth - side) / 2f;
        mOffsetY = getPaddingTop() + (innerHeight - side) / 2f;
    }

    private float centerX(int column) {
        return mOffsetX + mCellSize * column + mCellSize / 2f;
    }

    private float centerY(int row) {
        return mOffsetY + mCellSize * row + mCellSize / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched points are checked one by one, so a fast swipe does not skip cells that
                // fell between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel never reports a detected pattern; it reports cleared only if something
                // had been drawn.
                boolean hadPattern = !mPattern.isEmpty();
                resetPattern();
                requestParentDisallowIntercept(false);
                if (hadPattern) {
                    notifyPatternCleared();
                }
                return true;
        }
        return false;
    }

    private void handleActionDown(MotionEvent event) {
        // A new touch first throws away the pattern still shown from the last attempt.
        boolean hadPattern = !mPattern.isEmpty();
        resetPattern();
        if (hadPattern) {
            notifyPatternCleared();
        }
        // Keeps scrolling parents from taking the gesture while the pattern is being drawn.
        requestParentDisallowIntercept(true);
        float x = event.getX();
        float y = event.getY();
        detectAndAddHit(x, y);
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleMove(float x, float y) {
        detectAndAddHit(x, y);
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleActionUp() {
        requestParentDisallowIntercept(false);
        mInProgressX = mInProgressY = -1;
        // An UP with no cell hit reports nothing.
        if (!mPattern.isEmpty()) {
            mPatternInProgress = false;
            notifyPatternDetected();
        }
        invalidate();
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 找出 (x, y) 处未选过的点并加入手势；跨过的中间点先加入
     */
    private void detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return;
        }
        // The first hit of a gesture starts it and resets the display mode. mPatternInProgress is
        // false again after every UP or reset.
        if (!mPatternInProgress) {
            mPatternInProgress = true;
            mPatternDisplayMode = DisplayMode.Correct;
            notifyPatternStarted();
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Cells differ by at most 2 per axis, so both differences even means a straight jump
            // over one cell. (0,0) to (0,2) adds (0,1), and (2,0) to (0,2) adds (1,1). A knight
            // move such as (0,0) to (1,2) has an odd row difference and adds nothing.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // An already-selected middle cell is not added again; the line simply passes over
                // it.
                if (!mPatternDrawLookup[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        notifyCellAdded();
    }

    private Cell checkForNewHit(float x, float y) {
        if (mCellSize <= 0) {
            return null;
        }
        // The int cast truncates toward zero, so a point just left of or above the grid would
        // still give 0. The explicit offset checks on the next line reject those points.
        int column = (int) ((x - mOffsetX) / mCellSize);
        int row = (int) ((y - mOffsetY) / mCellSize);
        if (x < mOffsetX || y < mOffsetY || row > 2 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // The hit radius is 0.35 of a cell, a bit larger than the drawn 0.3 radius; a cell of 100
        // px gives 35 px.
        float hitRadius = mCellSize * HIT_FACTOR;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return null;
        }
        // A cell already taken cannot be hit again, so going back over it changes nothing.
        if (mPatternDrawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void notifyPatternStarted() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternStart();
        }
    }

    private void notifyCellAdded() {
        if (mOnPatternListener != null) {
            // Each call gets a fresh read-only copy, so the listener's list does not change as
            // cells are added and cannot modify mPattern.
            mOnPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(mPattern)));
        }
    }

    private void notifyPatternDetected() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternDetected(Collections.unmodifiableList(new ArrayList<>(mPattern)));
        }
    }

    private void notifyPatternCleared() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One colour serves both the lines and the selected circles.
        int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? mWrongColor : mSelectColor;
        float circleRadius = mCellSize * 0.3f;
        float dotRadius = mCellSize * 0.1f;

        // 连线
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(activeColor);
            // setColor also sets alpha, so the transparency has to be applied after it.
            mPathPaint.setAlpha(200);
            for (int i = 1; i < mPattern.size(); i++) {
                Cell from = mPattern.get(i - 1);
                Cell to = mPattern.get(i);
                canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), mPathPaint);
            }
            // Draws the line from the last cell to the finger only while a gesture is active and a
            // finger position is known.
            if (mPatternInProgress && mInProgressX >= 0) {
                Cell last = mPattern.get(mPattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
            }
        }

        // 圆圈：选中的画成手势颜色并带实心圆点
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                if (mPatternDrawLookup[row][column]) {
                    mDotPaint.setColor(activeColor);
                    // The halo at alpha 40 goes under a fully opaque centre dot; the alpha is
                    // reset to 255 before drawing the dot.
                    mDotPaint.setAlpha(40);
                    canvas.drawCircle(cx, cy, circleRadius, mDotPaint);
                    mDotPaint.setAlpha(255);
                    canvas.drawCircle(cx, cy, dotRadius, mDotPaint);
                    mCirclePaint.setColor(activeColor);
                } else {
                    mCirclePaint.setColor(NORMAL_CIRCLE_COLOR);
                }
                canvas.drawCircle(cx, cy, circleRadius, mCirclePaint);
            }
        }
    }
}
