/*
 * Span for part of a TextView's text that draws in a fixed colour, with optional underline, and
 * passes clicks to a listener set later.
 */
package com.quavito.onepurse.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段: 设置颜色、是否带下划线，点击时交给设置的监听
 */
public class ClickText extends ClickableSpan {

    private boolean isUnderline;
    private int color;
    private View.OnClickListener mListener;

    public ClickText(boolean isUnderline, int color) {
        this.isUnderline = isUnderline;
        this.color = color;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only colour and underline are set here, which replaces the span's default link
        // colouring.
        ds.setColor(color);
        ds.setUnderlineText(isUnderline);
    }
}
