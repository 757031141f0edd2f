/*
 * Acts on a link only when a press starts and ends on it within half a second: the press selects
 * the link and records the time, and the release clicks it. Touches off any link clear the
 * selection and return false.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that takes only taps on a link: a touch elsewhere in the text (or a long
 * press) is left to the view and its parents, so the chat bubble still gets its long click.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * A release more than this many milliseconds after the press is not a click, so a long press
     * on a link fires no onClick.
     */
    private static final long CLICK_DELAY = 500L;
    private static LinkMovementClickMethod sInstance;
    /**
     * Shared by every TextView that uses getInstance, since there is one instance.
     */
    private long lastClickTime;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch to layout coordinates by removing the padding and adding the
            // scroll; the span at that character offset is the one touched.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            }
            Selection.removeSelection(buffer);
        }
        return false;
    }
}
