/*
 * Supplies the bitmaps the like animation draws. Default picks a random icon from a set of
 * drawable resources and renders combo counts as text bitmaps. Both kinds are built on first
 * request and kept in LruCaches, so repeated launches reuse the same Bitmap objects.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.LruCache;

import java.util.Random;

/**
 * Where the like animation gets its pictures: the flying icons, and the bitmaps of the combo
 * count drawn over the launch point.
 */
public class BitmapProvider {

    public interface Provider {
        /**
         * One of the icons, chosen at random.
         */
        Bitmap getRandomBitmap();

        /**
         * The given count as a bitmap ("x12").
         */
        Bitmap getNumberBitmap(int number);
    }

    /**
     * Decodes the icons from drawable resources (scaled to iconSize pixels) and draws counts as
     * bold text of textSize pixels; both are cached.
     */
    public static class Default implements Provider {

        private final Context context;
        private final int[] drawableArray;
        private final int iconSize;
        private final float textSize;
        private final Random random = new Random();
        private final LruCache<Integer, Bitmap> iconCache;
        /**
         * Holds up to 16 count bitmaps; the default entry size is 1, so the limit counts entries.
         */
        private final LruCache<Integer, Bitmap> numberCache = new LruCache<>(16);

        public Default(Context context, int[] drawableArray, int iconSize, float textSize) {
            this.context = context.getApplicationContext();
            this.drawableArray = drawableArray;
            this.iconSize = iconSize;
            this.textSize = textSize;
            // Sized to the number of icons so every icon stays cached, and at least 1 because
            // LruCache rejects a size of 0.
            this.iconCache = new LruCache<>(Math.max(1, drawableArray.length));
        }

        @Override
        public Bitmap getRandomBitmap() {
            // drawableArray must not be empty, since nextInt(0) throws.
            int resId = drawableArray[random.nextInt(drawableArray.length)];
            Bitmap bitmap = iconCache.get(resId);
            if (bitmap == null) {
                Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
                if (decoded == null) {
                    // A resource that cannot be decoded is replaced by a solid square in the same
                    // colour as the counts.
                    decoded = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                    decoded.eraseColor(0xfff5394b);
                }
                // Every icon is scaled to an iconSize square, whatever its aspect ratio.
                bitmap = Bitmap.createScaledBitmap(decoded, iconSize, iconSize, true);
                iconCache.put(resId, bitmap);
            }
            return bitmap;
        }

        @Override
        public Bitmap getNumberBitmap(int number) {
            Bitmap bitmap = numberCache.get(number);
            if (bitmap == null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(textSize);
                paint.setFakeBoldText(true);
                paint.setColor(0xfff5394b);
                String text = "x" + number;
                // Adds 2 px of padding on each side. The box is the text's width and its
                // ascent-to-descent height, plus 4. The baseline sits at 2 - ascent from the top,
                // and since ascent is negative, the glyph tops start 2 px down.
                int width = (int) Math.ceil(paint.measureText(text)) + 4;
                int height = (int) Math.ceil(paint.descent() - paint.ascent()) + 4;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.TRANSPARENT);
                new Canvas(bitmap).drawText(text, 2, 2 - paint.ascent(), paint);
                numberCache.put(number, bitmap);
            }
            return bitmap;
        }
    }
}
