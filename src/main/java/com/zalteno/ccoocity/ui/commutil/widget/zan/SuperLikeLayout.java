/*
 * Draws like bursts as frames of moving bitmaps on this view's canvas. launch adds an EmojiFrame
 * of eight icons. When text animation is on, it also adds a TextFrame with the count for each
 * launch that follows the previous one within COMBO_TIMEOUT. onDraw advances every frame by the
 * time since the last draw, and it redraws every 16 ms while any frame is left. A frame that runs
 * out of time removes itself through onAnimationEnd. launch does nothing until setProvider has
 * been called.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Transparent layer over a page on which a like sends a burst of icons up from the launch point.
 * With setHasTextAnimation(true), quick repeated likes also show their running count ("x3")
 * above the point.
 */
public class SuperLikeLayout extends View implements AnimationEndListener {

    private static final long INTERVAL = 16;
    /**
     * Launches less than 800 ms apart count as one combo: taps at 0, 500 and 1400 ms give counts
     * 1, 2 and 1.
     */
    private static final long COMBO_TIMEOUT = 800;
    private static final int TYPE_EMOJI = 1;
    private static final int TYPE_TEXT = 2;

    private BitmapProvider.Provider provider;
    private boolean hasTextAnimation = false;
    private final List<AnimationFrame> animationFrames = new ArrayList<>();
    private long lastLaunchTime = 0;
    private int combo = 0;
    /**
     * Time of the last draw or launch; onDraw measures its step from it.
     */
    private long lastFrameTime = 0;

    public SuperLikeLayout(Context context) {
        super(context);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProvider(BitmapProvider.Provider provider) {
        this.provider = provider;
    }

    public void setHasTextAnimation(boolean hasTextAnimation) {
        this.hasTextAnimation = hasTextAnimation;
    }

    /**
     * Starts a burst at (x, y), in this view's coordinates.
     */
    public void launch(int x, int y) {
        if (provider == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        combo = now - lastLaunchTime < COMBO_TIMEOUT ? combo + 1 : 1;
        lastLaunchTime = now;
        EmojiFrame emojiFrame = new EmojiFrame(x, y);
        emojiFrame.setAnimationEndListener(this);
        emojiFrame.prepare(getWidth(), getHeight(), provider);
        animationFrames.add(emojiFrame);
        // A new count cuts older ones short: reset moves their clock to the end, so they are
        // removed on the next draw instead of overlapping the new one.
        if (hasTextAnimation && combo > 1) {
            for (AnimationFrame frame : animationFrames) {
                if (frame.getType() == TYPE_TEXT) {
                    frame.reset();
                }
            }
            TextFrame textFrame = new TextFrame(x, y, combo);
            textFrame.setAnimationEndListener(this);
            textFrame.prepare(getWidth(), getHeight(), provider);
            animationFrames.add(textFrame);
        }
        // Restarting the frame clock here keeps the new frame's first step short, measured from
        // the launch.
        lastFrameTime = now;
        invalidate();
    }

    @Override
    public void onAnimationEnd(AnimationFrame frame) {
        animationFrames.remove(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationFrames.isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Frames advance by real elapsed time rather than a fixed step, so a late draw moves them
        // further.
        long duration = now - lastFrameTime;
        lastFrameTime = now;
        // Iterates over a copy because a finished frame removes itself from animationFrames during
        // nextFrame.
        for (AnimationFrame frame : new ArrayList<>(animationFrames)) {
            List<Element> elements = frame.nextFrame(duration);
            for (Element element : elements) {
                canvas.drawBitmap(element.getBitmap(), element.getX(), element.getY(), element.getPaint());
            }
        }
        if (!animationFrames.isEmpty()) {
            // About 62 redraws a second while frames remain; drawing stops once the list empties.
            postInvalidateDelayed(INTERVAL);
        }
    }

    /**
     * Common timing of the frames: runs for totalTime ms, then tells the end listener.
     */
    private abstract static class BaseFrame implements AnimationFrame {
        final long totalTime;
        long currentTime = 0;
        int width;
        int height;
        boolean running = true;
        final List<Element> elements = new ArrayList<>();
        AnimationEndListener listener;

        BaseFrame(long totalTime) {
            this.totalTime = totalTime;
        }

        @Override
        public void reset() {
            // Jumping to the end makes the next nextFrame finish the frame.
            currentTime = totalTime;
        }

        @Override
        public List<Element> nextFrame(long duration) {
            currentTime += duration;
            // A frame ends on the first step that reaches totalTime and draws nothing on that
            // step: 900 ms at 16 ms steps ends on step 57.
            if (currentTime >= totalTime) {
                running = false;
                if (listener != null) {
                    listener.onAnimationEnd(this);
                }
                return new ArrayList<>();
            }
            // fraction rises towards 1 and drives every element's position and fade.
            double fraction = (double) currentTime / totalTime;
            for (Element element : elements) {
                element.evaluate(width, height, fraction);
            }
            return elements;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void setAnimationEndListener(AnimationEndListener listener) {
            this.listener = listener;
        }
    }

    private static class EmojiFrame extends BaseFrame {
        private static final int COUNT = 8;
        private final int x;
        private final int y;

        EmojiFrame(int x, int y) {
            super(900);
            this.x = x;
            this.y = y;
        }

        @Override
        public int getType() {
            return TYPE_EMOJI;
        }

        @Override
        public void prepare(int width, int height, BitmapProvider.Provider provider) {
            this.width = width;
            this.height = height;
            Random random = new Random();
            for (int i = 0; i < COUNT; i++) {
                // Angles of 200 to 340 degrees send the icons up and to the sides.
                double angle = Math.toRadians(200 + random.nextInt(140));
                // Travel is a quarter to three eighths of the longer side: on 1080 × 1920 it is
                // 480 to 719 px. The max(1, …) keeps nextInt's bound positive when the view has no
                // size yet.
                int distance = Math.max(width, height) / 4 + random.nextInt(Math.max(1, Math.max(width, height) / 8));
                elements.add(new MovingElement(provider.getRandomBitmap(), x, y, angle, distance));
            }
        }

        @Override
        public boolean onlyOne() {
            return false;
        }
    }

    private static class TextFrame extends BaseFrame {
        private final int x;
        private final int y;
        private final int number;

        TextFrame(int x, int y, int number) {
            super(600);
            this.x = x;
            this.y = y;
            this.number = number;
        }

        @Override
        public int getType() {
            return TYPE_TEXT;
        }

        @Override
        public void prepare(int width, int height, BitmapProvider.Provider provider) {
            this.width = width;
            this.height = height;
            // An angle of 270° with distance 0 keeps the count at the launch point, so it only
            // fades over its 600 ms.
            elements.add(new MovingElement(provider.getNumberBitmap(number), x, y, Math.toRadians(270), 0));
        }

        @Override
        public boolean onlyOne() {
            return true;
        }
    }

    /**
     * A bitmap leaving (x, y) at the given angle, covering distance pixels and fading out.
     */
    private static class MovingElement implements Element {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int startX;
        private final int startY;
        private final double angle;
        private final int distance;
        private int x;
        private int y;

        MovingElement(Bitmap bitmap, int startX, int startY, double angle, int distance) {
            this.bitmap = bitmap;
            // The start is shifted so that the bitmap's bottom centre sits on the launch point.
            this.startX = startX - bitmap.getWidth() / 2;
            this.startY = startY - bitmap.getHeight();
            this.angle = angle;
            this.distance = distance;
            this.x = this.startX;
            this.y = this.startY;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public Paint getPaint() {
            return paint;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public void evaluate(int hostWidth, int hostHeight, double fraction) {
            // Position eases out and the fade eases in: at fraction 0.5 the element has covered
            // 75% of its distance and alpha is 191. Angles between 180° and 360° have a negative
            // sine, so y decreases and the element rises.
            double eased = 1 - (1 - fraction) * (1 - fraction);
            x = (int) (startX + Math.cos(angle) * distance * eased);
            y = (int) (startY + Math.sin(angle) * distance * eased);
            paint.setAlpha((int) (255 * (1 - fraction * fraction)));
        }
    }
}
