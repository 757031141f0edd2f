package cn.zalretro.adsuyi.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches an image over the network or from a cache.
 */
interface Downloader {

    /**
     * Returns null when there is nothing to return for the URI.
     */
    DownloadResponse load(Uri uri, int networkPolicy) throws IOException;

    /**
     * A downloaded image: either a decoded bitmap or a stream of the bytes.
     */
    class DownloadResponse {
        /**
         * True when the response was served from the downloader's cache.
         */
        final boolean cached;
        private final Bitmap bitmap;
        private final InputStream stream;
        private final long contentLength;

        DownloadResponse(Bitmap bitmap, InputStream stream, boolean cached, long contentLength) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.cached = cached;
            this.contentLength = contentLength;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        InputStream getStream() {
            return stream;
        }

        /**
         * The length the response reported; 0 when unknown.
         */
        long getContentLength() {
            return contentLength;
        }
    }
}
