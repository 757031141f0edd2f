package cn.zalretro.adsuyi.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.InputStream;

/**
 * Loads the images of one kind of URI. A result holds either a decoded bitmap or a stream still to
 * be decoded.
 */
abstract class RequestHandler {

    public abstract boolean canHandle(Request data);

    public abstract Result load(Request request, int networkPolicy);

    int getRetryCount() {
        return 0;
    }

    boolean supportsNetwork(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    boolean supportsReplay() {
        return false;
    }

    /**
     * Options for decoding the request's image. With a requested size only the bounds are read
     * first, so the sample size can be worked out.
     */
    static BitmapFactory.Options createBitmapOptions(Request data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = data.hasSize();
        return options;
    }

    /**
     * Sets the sample size that shrinks width x height to at least the requested size,
     * e.g. 1024x768 for 256x256 gives 3. A requested side of 0 is left out of the comparison.
     */
    static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
                                      BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = Math.max(1, sampleSize);
        options.inJustDecodeBounds = false;
    }

    static final class Result {
        final Bitmap bitmap;
        final InputStream stream;
        final ImageLoading.LoadedFrom loadedFrom;
        final int exifOrientation;

        Result(Bitmap bitmap, ImageLoading.LoadedFrom loadedFrom) {
            this(bitmap, null, loadedFrom, 0);
        }

        Result(InputStream stream, ImageLoading.LoadedFrom loadedFrom) {
            this(null, stream, loadedFrom, 0);
        }

        Result(Bitmap bitmap, InputStream stream, ImageLoading.LoadedFrom loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }
}
