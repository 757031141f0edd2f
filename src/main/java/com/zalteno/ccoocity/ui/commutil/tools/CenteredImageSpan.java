/*
 * Draws a bitmap inside text vertically centred between the line's top and bottom rather than
 * resting on the baseline; only drawing is overridden, so width and line metrics stay ImageSpan's.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a text (a face), centred on the line.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the image in the line box: with top 0, bottom 40 and an image 20 high, transY is
        // 0 + (40 - 20) / 2 = 10.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
