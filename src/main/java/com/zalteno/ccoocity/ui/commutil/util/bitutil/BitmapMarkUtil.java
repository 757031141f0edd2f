/*
 * Stamps a watermark onto a picture, either a second image or a line of white text, at one of five
 * placements. Each public method turns a position code and an offset given in dp into pixel
 * coordinates, using dp2px, and then passes them to a private drawing helper. Code 1 is top-left,
 * 2 top-right, 3 bottom-left and 4 bottom-right; any other value centres the mark. The variants
 * that take file paths load the picture through BitmapUtils and write the result back over the
 * same path with FileUtil.saveBitmap, returning the save result. The Bitmap variants return the
 * new bitmap instead. Every public method first resets the one static isSave flag, which all
 * callers share.
 */
package com.zalteno.ccoocity.ui.commutil.util.bitutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.FileUtil;

/**
 * 图片加水印工具
 *
 */
public class BitmapMarkUtil {

    /**
     * true：保存成功
     */
    private static boolean isSave = false;

    /**
     * 生成水印图片
     * @param context
     * @param orig 原图
     * @param water 水印
     * @param position 位置
     * @param offsetXY 偏移量
     * @return
     */
    public static boolean createWaterMaskPic(Context context, String orig, String water, int position, int offsetXY) {
        isSave = false;
        Bitmap origBitmap = BitmapUtils.loadBitmapFromFile(orig);
        Bitmap waterBitmap = BitmapUtils.loadBitmapFromFile(water);

        int paddingLeft = 0, paddingTop = 0;
        switch (position) {
            case 1:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY);
                break;
            case 2:
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY);
                break;
            case 3:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = origBitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, offsetXY);
                break;
            case 4:
                // Worked example: an original 1080 px wide, a watermark 200 px wide, and offset 10
                // dp at density 3 (30 px) give a left of 1080 - 200 - 30 = 850. The mark's right
                // edge then sits 30 px inside the border.
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offsetXY);
                paddingTop = origBitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, offsetXY);
                break;
            default:
                // Integer division truncates: (1080 - 201) / 2 = 439. If the watermark is larger
                // than the original, the result is negative, and the part of the mark that falls
                // outside the canvas is not drawn.
                paddingLeft = (origBitmap.getWidth() - waterBitmap.getWidth()) / 2;
                paddingTop = (origBitmap.getHeight() - waterBitmap.getHeight()) / 2;
                break;
        }

        // The composited image replaces the file at the source path itself.
        isSave = FileUtil.saveBitmap(createWaterMaskBitmap(origBitmap, waterBitmap, paddingLeft, paddingTop), orig);

        return isSave;
    }

    /**
     * 生成水印图片
     * @param context
     * @param origBitmap 原图位图
     * @param waterBitmap 水印位图
     * @param position 位置
     * @param offsetXY 偏移量
     * @return
     */
    public static Bitmap createWaterMaskPic(Context context, Bitmap origBitmap, Bitmap waterBitmap, int position, int offsetXY) {
        // The flag is cleared even though this overload never saves, so it reports false after
        // this call.
        isSave = false;

        int paddingLeft = 0, paddingTop = 0;
        switch (position) {
            case 1:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY);
                break;
            case 2:
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY);
                
                break;
            case 3:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = origBitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, offsetXY);
                break;
            case 4:
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offsetXY);
                paddingTop = origBitmap.getHeight() - waterBitmap.getHeight() - dp2px(context, offsetXY);
                break;
            default:
                paddingLeft = (origBitmap.getWidth() - waterBitmap.getWidth()) / 2;
                paddingTop = (origBitmap.getHeight() - waterBitmap.getHeight()) / 2;
                break;
        }
        Bitmap newBitmap = createWaterMaskBitmap(origBitmap, waterBitmap, paddingLeft, paddingTop);
        return newBitmap;
    }

    /**
     * 获取水印图片
     *
     * @param origBitmap 原图位图
     * @param waterBitmap 水印位图
     * @param position 位置
     * @param offset 偏移量
     * @param origBitmapHeight  用传递进来的原图位图高度取代原图位图的高
     * @return
     */
    public static Bitmap createWaterMaskPic(Context context, Bitmap origBitmap, Bitmap waterBitmap, int position, int offset, int origBitmapHeight) {
        // The vertical placements are measured against origBitmapHeight rather than the bitmap's
        // own height, and the output canvas gets that height. A larger value leaves a transparent
        // band below the original; a smaller one cuts off its bottom.
        isSave = false;
        int paddingLeft = 0, paddingTop = 0;
        switch (position) {
            case 1:
                paddingLeft = dp2px(context, offset);
                paddingTop = dp2px(context, offset);
                break;
            case 2:
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offset);
                paddingTop = dp2px(context, offset);
                break;
            case 3:
                paddingLeft = dp2px(context, offset);
                paddingTop = origBitmapHeight - waterBitmap.getHeight() - dp2px(context, offset);
                break;
            case 4:
                paddingLeft = origBitmap.getWidth() - waterBitmap.getWidth() - dp2px(context, offset);
                paddingTop = origBitmapHeight - waterBitmap.getHeight() - dp2px(context, offset);
                break;
            default:
                paddingLeft = (origBitmap.getWidth() - waterBitmap.getWidth()) / 2;
                paddingTop = (origBitmapHeight - waterBitmap.getHeight()) / 2;
                break;
        }
        Bitmap newBitmap = createWaterMaskBitmap(origBitmap, waterBitmap, paddingLeft, paddingTop, origBitmapHeight);
        return newBitmap;
    }

    /**
     * Draws the original at the origin, then the watermark at the given top-left position, onto a
     * new ARGB_8888 bitmap. The inputs are not modified, and a null original yields null.
     */
    private static Bitmap createWaterMaskBitmap(Bitmap origBitmap, Bitmap waterBitmap, int paddingLeft, int paddingTop, int origBitmapHeight) {
        if (origBitmap == null) {
            return null;
        }
        // The height comes from the parameter, so the output can be taller or shorter than
        // origBitmap.
        Bitmap newBitmap = Bitmap.createBitmap(origBitmap.getWidth(), origBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(origBitmap, 0, 0, null);
        canvas.drawBitmap(waterBitmap, paddingLeft, paddingTop, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * Same compositing as the overload above, with the canvas sized exactly to the original.
     */
    private static Bitmap createWaterMaskBitmap(Bitmap origBitmap, Bitmap waterBitmap, int paddingLeft, int paddingTop) {
        if (origBitmap == null) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(origBitmap, 0, 0, null);
        canvas.drawBitmap(waterBitmap, paddingLeft, paddingTop, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }




    /**
     * Draws the text at 20 dp, white and anti-aliased, and overwrites the source file with the
     * result.
     */
    public static boolean createWaterMaskText(Context context, String orig, String watermaskText, int position, int offsetXY) {
        isSave = false;
        Bitmap bitmap = BitmapUtils.loadBitmapFromFile(orig);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp2px(context, 20));
        Rect r = new Rect();
        // r holds the ink bounds of this exact string, so its height changes with the glyphs the
        // string contains.
        paint.getTextBounds(watermaskText, 0, watermaskText.length(), r);
        int paddingLeft = 0, paddingTop = 0;
        switch (position) {
            case 1:
                paddingLeft = dp2px(context, offsetXY);
                // drawText positions the text by its baseline, so the top placements add the text
                // height to keep the glyphs below the offset line.
                paddingTop = dp2px(context, offsetXY) + r.height();
                break;
            case 2:
                paddingLeft = bitmap.getWidth() - r.width() - dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY) + r.height();
                break;
            case 3:
                paddingLeft = dp2px(context, offsetXY);
                // At the bottom the baseline itself sits the offset above the lower edge, so
                // descenders may extend into that margin.
                paddingTop = bitmap.getHeight() - dp2px(context, offsetXY);
                break;
            case 4:
                paddingLeft = bitmap.getWidth() - r.width() - dp2px(context, offsetXY);
                paddingTop = bitmap.getHeight() - dp2px(context, offsetXY);
                break;
            default:
                paddingLeft = (bitmap.getWidth() - r.width()) / 2;
                // The baseline goes half the text height below the middle. With a height of 1000
                // and a text height of 40, the baseline is 520 and the text spans about 480 to
                // 520.
                paddingTop = (bitmap.getHeight() + r.height()) / 2;
                break;
        }
        isSave = FileUtil.saveBitmap(drawTextToBitmap(bitmap, watermaskText, paint, paddingLeft, paddingTop), orig);

        return isSave;
    }

    /**
     * Same placement rules as the file-based version, but with 10 dp text. It returns a modified
     * copy and leaves the passed bitmap unchanged.
     */
    public static Bitmap createWaterMaskText(Context context,  Bitmap bitmap, String watermaskText, int position, int offsetXY) {
        isSave = false;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp2px(context, 10));
        Rect r = new Rect();
        paint.getTextBounds(watermaskText, 0, watermaskText.length(), r);
        int paddingLeft = 0, paddingTop = 0;
        switch (position) {
            case 1:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY) + r.height();
                break;
            case 2:
                paddingLeft = bitmap.getWidth() - r.width() - dp2px(context, offsetXY);
                paddingTop = dp2px(context, offsetXY) + r.height();
                break;
            case 3:
                paddingLeft = dp2px(context, offsetXY);
                paddingTop = bitmap.getHeight() - dp2px(context, offsetXY);
                break;
            case 4:
                paddingLeft = bitmap.getWidth() - r.width() - dp2px(context, offsetXY);
                paddingTop = bitmap.getHeight() - dp2px(context, offsetXY);
                break;
            default:
                paddingLeft = (bitmap.getWidth() - r.width()) / 2;
                paddingTop = (bitmap.getHeight() + r.height()) / 2;
                break;
        }
        Bitmap newBitmap = drawTextToBitmap(bitmap, watermaskText, paint, paddingLeft, paddingTop);

        return newBitmap;
    }

    private static Bitmap drawTextToBitmap(Bitmap bitmap, String text, Paint paint, int paddingLeft, int paddingTop) {
        // getConfig can return null for some pixel formats, which is why ARGB_8888 is used as the
        // fallback.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些

        Canvas canvas = new Canvas(bitmap);
        // paddingTop is the text baseline, not its top edge.
        canvas.drawText(text, paddingLeft, paddingTop, paint);
        return bitmap;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

}
