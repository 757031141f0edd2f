package cn.zalretro.adsuyi.loader;

import android.net.Uri;

/**
 * One image request: what to load, at what size, and which network policy applies.
 */
final class Request {
    final Uri uri;
    /**
     * Requested size in pixels; 0 means no size was asked for.
     */
    final int targetWidth;
    final int targetHeight;
    final int networkPolicy;

    Request(Uri uri, int targetWidth, int targetHeight, int networkPolicy) {
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.networkPolicy = networkPolicy;
    }

    boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
