/*
 * Closes a stream or other Closeable, doing nothing for null and swallowing any IOException from
 * close.
 */
package cn.zalretro.adsuyi.loader;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
