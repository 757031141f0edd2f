package com.zalteno.ccoocity.ui.commutil.util.bitutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading for the watermark tool.
 */
public class BitmapUtils {

    /** The picture at path, mutable so it can be drawn on; null when it can't be read. */
    public static Bitmap loadBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
