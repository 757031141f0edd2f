/*
 * Extends SimpleDraweeView with loadImageUrlWithBlur, which loads a URL through Fresco and runs
 * blurPostprocessor on the decoded bitmap. The postprocessor blurs each RGB channel in two passes.
 * The first runs along rows into separate channel arrays, and the second runs along columns back
 * into the pixel array. Both use running weighted sums, so each pixel costs the same work whatever
 * the radius, and alpha is kept from the source pixel.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class FrescoDraweeView extends SimpleDraweeView {
    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoDraweeView(Context context) {
        super(context);
    }

    /**
     * 图片请求完成后对bitmap做模糊处理的PostProcessor
     */
    Postprocessor blurPostprocessor = new BasePostprocessor() {
        @Override
        public void process(Bitmap src) {
            //筛选框模糊半径
            int radius = 10;

            int mWidth = src.getWidth();
            int mHeight = src.getHeight();
            // getPixels fills this array with one ARGB int per pixel, row by row.
            int[] mPixels = new int[mWidth * mHeight];
            src.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);

            // wm and hm are the last valid column and row, used to clamp the window at the edges.
            // div is the window size, 21 for radius 10.
            int wm = mWidth - 1;
            int hm = mHeight - 1;
            int wh = mWidth * mHeight;
            int div = radius + radius + 1;

            int r[] = new int[wh];
            int g[] = new int[wh];
            int b[] = new int[wh];
            int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
            int vmin[] = new int[Math.max(mWidth, mHeight)];

            // divsum is the total of the triangular weights radius+1-|i| used below. For radius 10
            // this is 1+…+11+10+…+1 = 121, which equals ((21+1)>>1) squared.
            int divsum = (div + 1) >> 1;
            divsum *= divsum;
            // dv maps a weighted sum straight to its average, for example dv[121*200] = 200. The
            // largest sum, 255*121, stays below the table size 256*121.
            int dv[] = new int[divsum * 256];
            for (i = 0; i < 256 * divsum; i++) {
                dv[i] = (i / divsum);
            }

            // temp is a circular buffer of the div channel values currently in the window, and
            // stackpointer marks its centre.
            int[][] temp = new int[div][3];
            int stackpointer;
            int stackstart;
            int[] s;
            int rinsum, ginsum, binsum, routsum, goutsum, boutsum;

            yw = yi = 0;

            // Row pass: each row's window is seeded with pixels -radius..radius, with indices
            // clamped to the row so edge pixels are repeated.
            for (y = 0; y < mHeight; y++) {
                rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
                for (i = -radius; i <= radius; i++) {
                    p = mPixels[yi + Math.min(wm, Math.max(i, 0))];
                    s = temp[i + radius];
                    // Unpacks red, green and blue from the ARGB int.
                    s[0] = (p & 0xff0000) >> 16;
                    s[1] = (p & 0x00ff00) >> 8;
                    s[2] = (p & 0x0000ff);
                    int rbs = radius + 1 - Math.abs(i);
                    rsum += s[0] * rbs;
                    gsum += s[1] * rbs;
                    bsum += s[2] * rbs;
                    // insum holds pixels right of centre, whose weights rise by one per step.
                    // outsum holds the centre and the pixels left of it, whose weights fall by
                    // one.
                    if (i > 0) {
                        rinsum += s[0];
                        ginsum += s[1];
                        binsum += s[2];
                    } else {
                        routsum += s[0];
                        goutsum += s[1];
                        boutsum += s[2];
                    }
                }
                stackpointer = radius;
                for (x = 0; x < mWidth; x++) {
                    // Writes the average, then slides the window. It subtracts outsum, drops the
                    // leftmost value, brings in the pixel radius+1 to the right (clamped to wm)
                    // and adds insum. The new centre then moves from insum to outsum.
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    s = temp[stackstart % div];
                    routsum -= s[0];
                    goutsum -= s[1];
                    boutsum -= s[2];
                    // vmin depends only on x, so it is filled on the first row and reused for
                    // every other row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    p = mPixels[yw + vmin[x]];
                    s[0] = (p & 0xff0000) >> 16;
                    s[1] = (p & 0x00ff00) >> 8;
                    s[2] = (p & 0x0000ff);
                    rinsum += s[0];
                    ginsum += s[1];
                    binsum += s[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    s = temp[(stackpointer) % div];
                    routsum += s[0];
                    goutsum += s[1];
                    boutsum += s[2];
                    rinsum -= s[0];
                    ginsum -= s[1];
                    binsum -= s[2];
                    yi++;
                }
                yw += mWidth;
            }
            // Column pass: the same window runs down each column, reading the row-pass results
            // from r, g and b and writing into mPixels.
            for (x = 0; x < mWidth; x++) {
                rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
                yp = -radius * mWidth;
                for (i = -radius; i <= radius; i++) {
                    yi = Math.max(0, yp) + x;
                    s = temp[i + radius];
                    s[0] = r[yi];
                    s[1] = g[yi];
                    s[2] = b[yi];
                    int rbs = radius + 1 - Math.abs(i);
                    rsum += r[yi] * rbs;
                    gsum += g[yi] * rbs;
                    bsum += b[yi] * rbs;
                    if (i > 0) {
                        rinsum += s[0];
                        ginsum += s[1];
                        binsum += s[2];
                    } else {
                        routsum += s[0];
                        goutsum += s[1];
                        boutsum += s[2];
                    }
                    // Stops advancing at the last row, so short images repeat their bottom row.
                    if (i < hm) {
                        yp += mWidth;
                    }
                }
                yi = x;
                stackpointer = radius;
                for (y = 0; y < mHeight; y++) {
                    // Keeps the original alpha byte and replaces only the colour channels.
                    mPixels[yi] = (0xff000000 & mPixels[yi])
                            | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    s = temp[stackstart % div];
                    routsum -= s[0];
                    goutsum -= s[1];
                    boutsum -= s[2];
                    // Here vmin holds row offsets (row times width) of the incoming pixel, filled
                    // on the first column.
                    if (x == 0) {
                        vmin[y] = Math.min(y + radius + 1, hm) * mWidth;
                    }
                    p = x + vmin[y];
                    s[0] = r[p];
                    s[1] = g[p];
                    s[2] = b[p];
                    rinsum += s[0];
                    ginsum += s[1];
                    binsum += s[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    s = temp[stackpointer];
                    routsum += s[0];
                    goutsum += s[1];
                    boutsum += s[2];
                    rinsum -= s[0];
                    ginsum -= s[1];
                    binsum -= s[2];
                    yi += mWidth;
                }
            }
            // Writes the blurred pixels back into the same bitmap, which Fresco then displays.
            src.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        }

        @Override
        public String getName() {
            return "blurPostprocessor";
        }
    };

    /**
     * Does nothing for a null or empty URL, leaving any current image. Otherwise it replaces the
     * controller with one whose request carries the blur postprocessor.
     */
    public void loadImageUrlWithBlur(String url) {
        if (!TextUtils.isEmpty(url))
            setController(Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(blurPostprocessor).build()
                    )
                    .build());
    }
}
