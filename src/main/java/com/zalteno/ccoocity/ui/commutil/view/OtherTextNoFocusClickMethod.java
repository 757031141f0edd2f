/*
 * Lets a TextView handle taps on ClickableSpans. A press on a span selects that span's text and
 * records the time. A release over a span fires the first span's onClick only if it comes within
 * 500 ms of that press. Touches that miss every span clear the selection and return false, so the
 * TextView handles them itself. getInstance hands out one shared instance.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class OtherTextNoFocusClickMethod extends LinkMovementMethod {
    /**
     * 上次点击时间
     */
    private long lastClickTime;
    /**
     * 点击间隔
     */
    private static final long CLICK_DELAY = 500;
    private static OtherTextNoFocusClickMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into text-layout coordinates by removing the padding and
            // adding the scroll, so that the line and offset lookups stay right when the text is
            // scrolled.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Asks for the spans that cover the single character offset under the finger.
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // 判断点击时间判断是否触发了点击事件,延时
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        spans[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    public static OtherTextNoFocusClickMethod getInstance() {

        // Created lazily on the first call and reused after that.
        if (sInstance == null) {
            sInstance = new OtherTextNoFocusClickMethod();
        }
        return sInstance;
    }
}
