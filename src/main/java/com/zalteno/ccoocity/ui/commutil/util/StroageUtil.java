/*
 * Builds the app's folder paths under the external files and cache directories, and falls back to
 * the internal ones when external storage is unavailable. Every public path goes through dir(),
 * which creates the folder on request and ends the path with a separator. Folders are split into
 * two groups: those built on getCachePath sit inside the directories that cacheSize counts, and
 * those built on getCcooAppPath do not. The class also deletes a file or folder tree and turns the
 * total cache size into readable text.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.os.Environment;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's folders. Each path ends with "/" and is made when asked for.
 */
public class StroageUtil {

    public static boolean isSDExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Adds a separator only when one is missing, so a caller can append a subfolder name directly.
     * For example, "/x/cache" becomes "/x/cache/".
     */
    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getCcooAppPath() {
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files directory is used instead.
        File base = CcooApp.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = CcooApp.getInstance().getFilesDir();
        }
        // The result looks like "<files>/ccoo/", and the gif, configicon, video and photo folders
        // are appended to it.
        return dir(base.getAbsolutePath() + File.separator + "ccoo" + File.separator);
    }

    private static String getCachePath() {
        File base = CcooApp.getInstance().getExternalCacheDir();
        if (base == null) {
            base = CcooApp.getInstance().getCacheDir();
        }
        // The base path has no trailing separator, so dir() adds one. "image" then gives
        // "<cache>/image/".
        return dir(base.getAbsolutePath());
    }

    /**
     * The cache-based folders (image, screen, shangchuan, videocache, trimmer, httpcache) are
     * included in cacheSize.
     */
    public static String getCcooAppImageCachePath() {
        return dir(getCachePath() + "image");
    }

    public static String getCcooAppGifPath() {
        return dir(getCcooAppPath() + "gif");
    }

    public static String getCcooAppConfigIconPath() {
        return dir(getCcooAppPath() + "configicon");
    }

    public static String getCcooAppScreenPath() {
        return dir(getCachePath() + "screen");
    }

    public static String getCcooAppShangchuanCachePath() {
        return dir(getCachePath() + "shangchuan");
    }

    public static String getCcooAppVideoCachePath() {
        return dir(getCachePath() + "videocache");
    }

    public static String getCcooAppVideoPath() {
        return dir(getCcooAppPath() + "video");
    }

    public static String getVideoTrimmerCachePath() {
        return dir(getCachePath() + "trimmer");
    }

    public static String getHttpServerCachePath() {
        return dir(getCachePath() + "httpcache");
    }

    /** Where saved photos go. */
    public static String getSavePhotoPath() {
        File pictures = CcooApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // When there is no external Pictures directory, photos go to "<app path>/photo/" instead
        // of "<Pictures>/ccoo/".
        if (pictures == null) {
            return dir(getCcooAppPath() + "photo");
        }
        return dir(pictures.getAbsolutePath() + File.separator + "ccoo");
    }

    public static boolean isTempAudioPathExist() {
        if (TextUtils.isEmpty(CcooApp.TEMP_AUDIO_PATH)) {
            return false;
        }
        File file = new File(CcooApp.TEMP_AUDIO_PATH);
        // Returns true if the folder already existed or was just created. An empty TEMP_AUDIO_PATH
        // gives false before any file call is made.
        return file.exists() || file.mkdirs();
    }

    public static String getMD5(String text) {
        return Md5Util.md5(text);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    /**
     * Children are removed first because File.delete fails on a folder that is not empty. If
     * listFiles returns null after an I/O error, only the folder itself is attempted.
     */
    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Size of the app's caches, e.g. "1.25M".
     */
    public static String cacheSize() {
        // Adds the internal cache and, when present, the external cache.
        long size = size(CcooApp.getInstance().getCacheDir());
        File external = CcooApp.getInstance().getExternalCacheDir();
        if (external != null) {
            size += size(external);
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // Sizes below 1024 show as whole bytes, such as "512B". 1,310,720 bytes passes the K limit
        // and becomes 1310720/1048576 = 1.25, giving "1.25M".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024.0) + "M";
        }
        return format.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }

    private static long size(File file) {
        // A missing path counts as 0. A folder whose listing fails also counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }
}
