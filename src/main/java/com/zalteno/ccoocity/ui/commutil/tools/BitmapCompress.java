/*
 * Decodes the picture with a power-of-two subsample, scales and rotates it with one matrix when
 * needed, then lowers the JPEG quality in steps until the bytes fit, and writes them under a
 * time-based name. Any exception along the way makes it return its input unchanged.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picture before upload: at most 1280px on the long side, upright, JPEG of at most
 * about 300KB, in the upload cache folder.
 */
public class BitmapCompress {

    /**
     * @return the path of the copy, or the path given when it can't be read
     */
    public static String getimage3(String path, int degree) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Picks the largest power of two that keeps the long side at least 1280 after
            // subsampling. Example: a 4000px side gives 2 (2000px), since 4000/4 = 1000 is below
            // 1280.
            while (longSide / (sample * 2) >= 1280) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Continuing the example, the 2000px decode is scaled by 0.64 down to 1280; scale and
            // rotation share one matrix and one copy.
            if (degree != 0 || decodedLong > 1280) {
                Matrix matrix = new Matrix();
                if (decodedLong > 1280) {
                    float scale = 1280f / decodedLong;
                    matrix.postScale(scale, scale);
                }
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops by 10 from 90 and stops at 30, so the result can stay above 300KB.
            while (out.size() > 300 * 1024 && quality > 30) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The file name is the current millisecond count appended to the cache path.
            File file = new File(StroageUtil.getCcooAppShangchuanCachePath() + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(out.toByteArray());
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
