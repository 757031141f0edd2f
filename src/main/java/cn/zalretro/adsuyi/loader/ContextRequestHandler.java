package cn.zalretro.adsuyi.loader;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Base for handlers that read images through the Context's ContentResolver.
 */
abstract class ContextRequestHandler extends RequestHandler {
    final Context context;

    ContextRequestHandler(Context context) {
        this.context = context;
    }

    /**
     * Opens the full image of the request's URI. A missing file is rethrown unchanged.
     */
    InputStream getFullImageLoader(Request data) {
        try {
            return context.getContentResolver().openInputStream(data.uri);
        } catch (FileNotFoundException e) {
            throw ContextRequestHandler.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
