package com.zalteno.ccoocity.ui.commutil.util.bitutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap loading for the watermark tool, and for the pictures that shares send.
 */
public class BitmapUtils {

    /** The picture at path, mutable so it can be drawn on; null when it can't be read. */
    public static Bitmap loadBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture at url, read with its stream closed after; null when it can't be decoded. */
    public static Bitmap decodeUrlBitmap(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
