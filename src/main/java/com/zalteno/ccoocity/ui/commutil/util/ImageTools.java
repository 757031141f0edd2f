package com.zalteno.ccoocity.ui.commutil.util;

import android.media.ExifInterface;

import com.zalteno.ccoocity.ui.commutil.tools.Constants;

/**
 * Picture helpers, and the sample pictures of the baby photo wall (three per row, four rows),
 * served by the app's server.
 */
public class ImageTools {

    public static final String[] images = new String[12];

    static {
        for (int i = 0; i < images.length; i++) {
            images[i] = Constants.SERVER_ADDRESS_RELEASE + "images/sample" + (i + 1) + ".jpg";
        }
    }

    /** How far the picture must turn to stand upright (0, 90, 180 or 270). */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
