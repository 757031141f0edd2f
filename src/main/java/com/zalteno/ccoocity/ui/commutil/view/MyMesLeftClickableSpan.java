package com.zalteno.ccoocity.ui.commutil.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A phone number or link in a received (left, white) chat bubble: blue and underlined.
 */
public abstract class MyMesLeftClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff3a8ff3);
        ds.setUnderlineText(true);
    }
}
