/*
 * Draws a 270-degree white arc and, while the view is visible, moves its start 10 degrees and asks
 * for another frame 30 ms later, so it spins on its own with no animator.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc, the "loading" circle over a video that is buffering.
 */
public class ProgressCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle = 0;

    public ProgressCircle(Context context) {
        this(context, null);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, startAngle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // At 10 degrees every 30 ms a full turn takes 36 frames, about 1.1 s; once a draw
            // happens while the view is not VISIBLE, no new frame is posted.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
