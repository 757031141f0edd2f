/*
 * Inserts a media store row with the file name, JPEG type and relative folder. It then writes the
 * bitmap as JPEG at quality 100 to the returned Uri and shows a success or failure toast. If
 * writing throws after the insert, the row is deleted so no empty gallery entry is left. The
 * single instance comes from get().
 */
package com.zalteno.ccoocity.ui.commutil.util.pcon;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalteno.ccoocity.ui.commutil.util.CustomToast;

import java.io.OutputStream;

/**
 * Saves a picture into the phone's gallery through the media store (Android 10 and later).
 */
public class SaveTools {

    private static SaveTools instance;

    public static synchronized SaveTools get() {
        if (instance == null) {
            instance = new SaveTools();
        }
        return instance;
    }

    /**
     * Saves bitmap as fileName in Pictures/folder and says whether it worked.
     */
    public void saveImageToGalleryFor11(Context context, String folder, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29. For example, folder "ccoo" gives "Pictures/ccoo".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri means the insert was refused, and the code falls through to the failure
            // toast.
            if (uri != null) {
                // The stream is closed by try-with-resources before the success toast is shown.
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                CustomToast.showToast(context, "保存成功");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the half-written entry. uri stays null when insert itself threw.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
        }
        CustomToast.showToast(context, "保存失败");
    }
}
