package com.zalteno.ccoocity.ui.im.utils;

import com.zalteno.ccoocity.ui.CcooApp;

import java.io.File;
import java.io.IOException;

/**
 * Files of the chat in the app's cache folder: downloaded pictures by name, and new temporary
 * files for sounds and pictures.
 */
public class FileUtil {

    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    private static File cacheDir() {
        return CcooApp.getInstance().getCacheDir();
    }

    /** A new empty file of the given kind, or null when none can be made. */
    public static File getTempFile(FileType type) {
        try {
            switch (type) {
                case AUDIO:
                    return File.createTempFile("voice", ".amr", cacheDir());
                case IMG:
                    return File.createTempFile("image", ".jpg", cacheDir());
                case VIDEO:
                    return File.createTempFile("video", ".mp4", cacheDir());
                default:
                    return File.createTempFile("file", "", cacheDir());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(cacheDir(), fileName).exists();
    }

    public static String getCacheFilePath(String fileName) {
        return new File(cacheDir(), fileName).getAbsolutePath();
    }
}
