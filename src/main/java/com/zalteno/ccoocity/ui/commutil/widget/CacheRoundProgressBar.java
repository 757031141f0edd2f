/*
 * Draws a ring in three layers: a faint full track, then the cached share, then the played share
 * on top, each starting at 12 o'clock and running clockwise. The setters only store a value and
 * invalidate, so they can be called in any order.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows how much of a video has been played (progress) and cached (cache progress),
 * out of max.
 */
public class CacheRoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress = 0;
    private int cacheProgress = 0;

    public CacheRoundProgressBar(Context context) {
        this(context, null);
    }

    public CacheRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCacheProgress(int cacheProgress) {
        this.cacheProgress = cacheProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The oval is inset by the stroke width so the ring is not cut at the view's edges.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x55ffffff);
        canvas.drawArc(oval, 0, 360, false, paint);
        // With max at zero or below no sweep is computed, so only the track shows.
        if (max <= 0) {
            return;
        }
        paint.setColor(0xaaffffff);
        // The sweep is the value's share of 360 degrees from -90: a cache of 25 out of a max of
        // 100 gives a 90-degree arc ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * cacheProgress / max, false, paint);
        paint.setColor(0xff0099ff);
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
