/*
 * Runs two media-store queries, newest first: one groups picture paths by parent folder into
 * GalleryEntity rows, the other turns pictures or videos into LocalVideoModel rows. Neither method
 * shares state with the other. Each closes its cursor through try-with-resources. Each prints and
 * swallows any failure, returning whatever was collected before the failure, so a denied
 * permission yields an empty list rather than an exception.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.unity.GalleryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures and videos from the media store.
 */
public class ImageFileTool {

    /**
     * The picture folders, each with its newest picture and how many it holds.
     */
    public static List<GalleryEntity> queryGallery(Activity activity) {
        // LinkedHashMap keeps folders in first-seen order; since rows come newest first, folders
        // are ordered by their newest picture.
        Map<String, GalleryEntity> folders = new LinkedHashMap<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // query may return null, for example when the provider is unavailable; the loop then
            // ends at once and the list is empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // A path with no parent falls into one folder keyed by "" with an empty name.
                String key = parent == null ? "" : parent.getAbsolutePath();
                GalleryEntity entity = folders.get(key);
                // Only the first row seen for a folder creates its entry, so path holds that
                // folder's newest picture; later rows just count.
                if (entity == null) {
                    entity = new GalleryEntity();
                    entity.setName(parent == null ? "" : parent.getName());
                    entity.setPath(path);
                    folders.put(key, entity);
                }
                // num starts at 0 in a new GalleryEntity, so three pictures in one folder give num
                // 3.
                entity.setNum(entity.getNum() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * type 0: the pictures, 1: the videos; newest first.
     */
    public static List<LocalVideoModel> queryVideoOrVideo(Activity activity, int type) {
        List<LocalVideoModel> list = new ArrayList<>();
        // Only type 1 selects videos; 0 and any other value query pictures.
        boolean video = type == 1;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor cursor = activity.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose file no longer exists on disk even though the media store still
                // lists it.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                LocalVideoModel model = new LocalVideoModel();
                model.setPath(path);
                // DATE_MODIFIED is in seconds, so 1000 seconds becomes 1,000,000 milliseconds.
                model.setModifyTime(cursor.getLong(1) * 1000);
                model.setSize(cursor.getLong(2));
                model.setWidth(cursor.getInt(3));
                model.setHeight(cursor.getInt(4));
                model.setVideo(video);
                // Only the video projection has a sixth column; reading index 5 for pictures would
                // fail, so duration stays unset there.
                if (video) {
                    model.setDuration(cursor.getLong(5));
                }
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
