/*
 * Draws a horizontal bar in three parts: the reached part from the left padding, the percentage
 * text right after it, and the unreached part from the end of the text to the right padding.
 * setProgress clamps to 0..1 and redraws, and reset returns to 0. The height follows the text
 * size, so only the width comes from the layout.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with its percentage written at the head of the bar (the update
 * dialog's download). Progress is a fraction, 0 to 1.
 */
public class NumberPb extends View {

    private float progress = 0f;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NumberPb(Context context) {
        this(context, null);
    }

    public NumberPb(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xff0099ff);
        unreachedPaint.setColor(0xffdddddd);
        textPaint.setColor(0xff0099ff);
        textPaint.setTextSize(11 * density);
    }

    public void setProgress(float progress) {
        // Clamping keeps the bar inside the view: 1.4 draws as 1 and -0.2 draws as 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the text size is 22px, so the wanted height is 33px plus padding;
        // resolveSize lets an exact or smaller parent size win.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cast drops the fraction, so 0.999 shows 99% and only 1 shows 100%.
        String text = (int) (progress * 100) + "%";
        float textWidth = textPaint.measureText(text);
        float barHeight = textPaint.getTextSize() / 4;
        // The text width is taken out of the bar's room so the text still fits at 100%. In a 300px
        // view without padding, "50%" at 30px wide leaves 270px, so the reached part ends at 135
        // and the unreached part starts at 165.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float centerY = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + width * progress;
        rect.set(getPaddingLeft(), centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2);
        canvas.drawRect(rect, reachedPaint);
        // Subtracting half of descent plus ascent centres the text vertically on the bar, because
        // ascent is negative.
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        rect.set(reachedEnd + textWidth, centerY - barHeight / 2, getWidth() - getPaddingRight(), centerY + barHeight / 2);
        if (rect.right > rect.left) {
            canvas.drawRect(rect, unreachedPaint);
        }
    }
}
