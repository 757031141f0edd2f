/*
 * On subscribe, registers a main-looper content observer on the images URI. On each change it
 * reads the newest image path by DATE_ADDED and emits it only if the path differs from the last
 * one seen and contains "screenshot" in any case. Disposing the Observable unregisters the
 * observer through setCancellable.
 */
package com.zalteno.ccoocity.ui.commutil.util.screen;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

import io.reactivex.Observable;

/**
 * Emits the path of each screenshot taken while subscribed (a new picture in the media store
 * whose path names a screenshot folder).
 */
public class ScreenshotDetector {

    public static Observable<String> start(Activity activity) {
        return Observable.create(emitter -> {
            // The baseline is taken at subscribe so an existing newest screenshot is not emitted.
            // A one-element array lets the observer update it.
            String[] lastPath = {latestPath(activity)};
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    String path = latestPath(activity);
                    // One insert can fire several changes, and comparing with the last path emits
                    // each picture once.
                    if (path != null && !path.equals(lastPath[0]) && path.toLowerCase(Locale.ROOT).contains("screenshot")) {
                        lastPath[0] = path;
                        emitter.onNext(path);
                    }
                }
            };
            activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            emitter.setCancellable(() -> activity.getContentResolver().unregisterContentObserver(observer));
        });
    }

    private static String latestPath(Activity activity) {
        // Only the DATA column is read, newest first, so row 0 is the latest picture. The cursor
        // is closed by try-with-resources.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the store is empty or the query throws.
        return null;
    }
}
