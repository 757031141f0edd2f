package cn.zalretro.adsuyi.loader;

/**
 * Names shared by the image loading classes of this package.
 */
final class ImageLoading {
    private ImageLoading() {
    }

    /**
     * Where a loaded image came from.
     */
    enum LoadedFrom {
        DISK,
        NETWORK
    }
}
