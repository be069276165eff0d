/*
 * Tracks one pressed ClickableSpan across a touch gesture. On down it records the span under the
 * finger and selects its text as press feedback; on move it drops the span once the finger leaves
 * it; on up it fires the click only if the finger is still on the same span. The pressed span is
 * kept in a field between events, so one instance holds one gesture's state at a time. Returning
 * true claims the event.
 */
package com.quavito.onepurse.common.view.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让 TextView 里的可点击文字（ClickableSpan）响应点击：按下时选中该段文字作按下效果，
 * 在同一段文字上抬起才触发点击，手指移出或取消时清掉按下效果。
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private ClickableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return true;
            }
            Selection.removeSelection(buffer);
            // Returning false for a touch outside any span leaves the event to the view's other
            // handling.
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Leaving the span cancels the press for the rest of the gesture; moving back onto it
            // does not restore the press.
            if (pressedSpan != null && getPressedSpan(widget, buffer, event) != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return pressedSpan != null;
        } else if (action == MotionEvent.ACTION_UP) {
            // The field and the selection are cleared before the check, so the next gesture starts
            // fresh whatever the outcome.
            ClickableSpan span = pressedSpan;
            pressedSpan = null;
            Selection.removeSelection(buffer);
            if (span != null && getPressedSpan(widget, buffer, event) == span) {
                span.onClick(widget);
                return true;
            }
            return false;
        } else {
            // Cancel and any other action end the press without a click.
            pressedSpan = null;
            Selection.removeSelection(buffer);
            return false;
        }
    }

    /**
     * 找出触点所在的可点击文字，触点不在文字上时返回 null
     */
    private ClickableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch to layout coordinates by subtracting the total padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Touches in the empty space left or right of a line's text are rejected. Otherwise
        // getOffsetForHorizontal would snap to the nearest character and could match a span at the
        // line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        // When spans overlap, only the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
