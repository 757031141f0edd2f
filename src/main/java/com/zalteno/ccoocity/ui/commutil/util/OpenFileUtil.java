/*
 * Builds an ACTION_VIEW intent for a local file through the app's FileProvider, picking the MIME
 * type from the file's extension. getInstance must have run once before openFile, because the
 * static openFile reads the singleton's context. The singleton keeps the application context, not
 * the caller's.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * The intent that opens a downloaded file in an app that shows its type.
 */
public class OpenFileUtil {

    private static OpenFileUtil instance;
    private final Context context;

    private OpenFileUtil(Context context) {
        this.context = context;
    }

    public static OpenFileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OpenFileUtil(context.getApplicationContext());
        }
        return instance;
    }

    public static Intent openFile(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lower-cased: "Report.PDF" gives "pdf", and a name
        // without a dot gives "".
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(instance.context, instance.context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}
