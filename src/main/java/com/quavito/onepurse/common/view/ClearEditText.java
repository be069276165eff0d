/*
 * Extends AppCompatEditText with a clear icon in the right compound slot. Focus, text and enabled
 * changes all funnel into updateClearIcon, which decides visibility and swaps only the right
 * drawable. clearVisible caches that decision so onTouchEvent can hit-test the icon. A touch that
 * starts on the icon clears the text only if it also ends there.
 */
package com.quavito.onepurse.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavito.onepurse.R;

/**
 * 带清除图标的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 左、上、下的 compound drawable 保持不变。
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private boolean clearVisible;
    /** 按下时是否落在清除图标上，抬起时也在图标上才清空 */
    private boolean pressOnClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0);
        clearDrawable = a.getDrawable(R.styleable.ClearEditText_clearIcon);
        a.recycle();
        // Falls back to the bundled icon when the clearIcon attribute is absent, so clearDrawable
        // is non-null after construction.
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.ic_clear_input);
        }
        // 图标高度与文字行高相近
        int size = (int) (getTextSize() * 1.2f);
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's existing
        // bounds; for example, a 40px text size gives a 48×48 icon.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The superclass constructor can trigger onTextChanged or setEnabled before clearDrawable
        // is assigned, so this guard is needed.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        // Returns early when nothing changed, so typing does not reset the compound drawables on
        // every keystroke. clearVisible starts false, so an empty field needs no work at
        // construction.
        if (visible == clearVisible) {
            return;
        }
        clearVisible = visible;
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], visible ? clearDrawable : null, ds[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private boolean isOnClearIcon(MotionEvent event) {
        if (!clearVisible) {
            return false;
        }
        int right = getWidth() - getPaddingRight();
        // The hit area runs from the icon's left edge minus the drawable padding to the full view
        // width, right padding included. For example, width 600, paddingRight 20, icon 48 and
        // padding 10 give x in 522..600.
        int left = right - clearDrawable.getBounds().width() - getCompoundDrawablePadding();
        return event.getX() >= left && event.getX() <= getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event keeps the superclass from handling a tap on the icon as
                // a touch in the text.
                pressOnClear = isOnClearIcon(event);
                if (pressOnClear) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressOnClear) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressOnClear) {
                    pressOnClear = false;
                    if (isOnClearIcon(event)) {
                        // setText fires onTextChanged, which hides the icon again.
                        setText("");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressOnClear = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
