package com.zalteno.ccoocity.ui.commutil.thirdpart.video.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures taken or cut from videos as JPEG files.
 */
public class FileUtil {

    /**
     * Saves the bitmap as "picture_<time>.jpg" in dir (created if missing); returns the file's
     * path, or "" when it could not be written.
     */
    public static String saveBitmap(String dir, Bitmap b) {
        if (b == null) {
            return "";
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        return saveBitmap(b, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    /**
     * Saves the bitmap as a JPEG at path; true when the file was written.
     */
    public static boolean saveBitmap(Bitmap b, String path) {
        if (b == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
