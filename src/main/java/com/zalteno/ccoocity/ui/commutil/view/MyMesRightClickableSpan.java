package com.zalteno.ccoocity.ui.commutil.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A phone number or link in a sent (right, coloured) chat bubble: white and underlined.
 */
public abstract class MyMesRightClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}
