/*
 * Draws a grey ring with a coloured arc that starts at the top and sweeps clockwise by the
 * progress percentage. start() posts a ticker on the view that reruns every 50ms and sets progress
 * from the elapsed clock time against the set seconds. The ticker reports the seconds left to the
 * listener only when that whole number changes. It ends when the time runs out, after setting 100
 * and reporting 0, or when stop() is called, which also happens on detach from the window.
 */
package com.zalteno.ccoocity.ui.tieba.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the record / play button: a progress from 0 to 100, which start() runs from 0
 * to full over the set time, telling the listener the seconds left each second.
 */
public class RoundProgressBar extends View {

    public interface UpdateListener {
        void update(int current);
    }

    /**
     * A public flag that the ticker checks on each run. start sets it true, and stop or running
     * out of time sets it false.
     */
    public boolean isStart;
    private int progress;
    private int time;
    private long startTime;
    /**
     * The last seconds value sent to the listener. Resetting it to -1 makes sure the first tick
     * after start always reports.
     */
    private int lastSecond = -1;
    private UpdateListener updateListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!isStart) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // Converts seconds to milliseconds as a long, so large times do not overflow an int.
            long total = time * 1000L;
            // A time of zero or less completes on the first tick: the ring fills and 0 is
            // reported.
            if (total <= 0 || elapsed >= total) {
                setProgress(100);
                notifyUpdate(0);
                isStart = false;
                return;
            }
            // Progress as a percentage of the total time. For example, 2500ms into a 10s time
            // gives 25.
            setProgress((int) (elapsed * 100 / total));
            // Rounds the seconds left up. 2500ms into 10s leaves 7500ms, and (7500 + 999) / 1000
            // gives 8, so 0 is only reported at the end.
            notifyUpdate((int) ((total - elapsed + 999) / 1000));
            postDelayed(this, 50);
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use a 3dp stroke, converted to pixels with the display density.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#ff5a5f"));
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * @param time seconds that start() takes to fill the ring
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100 before the redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void start() {
        // Any pending tick is removed first, so repeated start calls never leave two tickers
        // running.
        removeCallbacks(ticker);
        isStart = true;
        lastSecond = -1;
        startTime = System.currentTimeMillis();
        post(ticker);
    }

    public void stop() {
        isStart = false;
        removeCallbacks(ticker);
    }

    private void notifyUpdate(int second) {
        if (second != lastSecond) {
            lastSecond = second;
            if (updateListener != null) {
                updateListener.update(second);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view's
        // bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // An angle of -90 degrees starts the arc at the top. For example, progress 25 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
