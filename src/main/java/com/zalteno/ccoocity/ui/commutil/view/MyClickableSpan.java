package com.zalteno.ccoocity.ui.commutil.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text in the app's link blue, without the underline. Callers override onClick.
 */
public class MyClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff3a8ff3);
        ds.setUnderlineText(false);
    }
}
