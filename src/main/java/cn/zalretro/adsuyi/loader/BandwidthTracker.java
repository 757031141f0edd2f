package cn.zalretro.adsuyi.loader;

/**
 * Counts the bytes read from the network.
 */
class BandwidthTracker {
    private long totalBytes;

    synchronized void recordBytes(long bytes) {
        totalBytes += bytes;
    }
}
