/*
 * Serves http and https requests through a Downloader, marking the result as DISK when the
 * response was cached and NETWORK otherwise. The result is a decoded bitmap when the response has
 * one, or else the response stream. Positive network content lengths are reported to the
 * BandwidthTracker, and every error is rethrown unchecked.
 */
package cn.zalretro.adsuyi.loader;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

class HttpImageLoader extends RequestHandler {
  private final Downloader downloader;
  private final BandwidthTracker bandwidthTracker;

  public HttpImageLoader(Downloader downloader, BandwidthTracker bandwidthTracker) {
    this.downloader = downloader;
    this.bandwidthTracker = bandwidthTracker;
  }

  @Override public boolean canHandle(Request data) {
    String scheme = data.uri.getScheme();
    return ("http".equals(scheme) || "https".equals(scheme));
  }

  @Override public RequestHandler.Result load(Request request, int networkPolicy) {
    try {
      Downloader.DownloadResponse response = downloader.load(request.uri, request.networkPolicy);
      // A null response or a null stream gives a null result rather than an error.
      if (response == null) {
        return null;
      }

      ImageLoading.LoadedFrom loadedFrom = response.cached
          ? ImageLoading.LoadedFrom.DISK : ImageLoading.LoadedFrom.NETWORK;

      Bitmap bitmap = response.getBitmap();
      if (bitmap != null) {
        return new RequestHandler.Result(bitmap, loadedFrom);
      }

      InputStream is = response.getStream();
      if (is == null) {
        return null;
      }
      // A cached response with zero content length closes its stream and fails; a network response
      // is returned whatever its length.
      if (loadedFrom == ImageLoading.LoadedFrom.DISK && response.getContentLength() == 0) {
        IoUtils.closeQuietly(is);
        throw new HttpImageLoader.EmptyContentException("Received response with 0 content-length header.");
      }
      // Unknown or zero lengths are not recorded, so only positive byte counts reach the tracker.
      if (loadedFrom == ImageLoading.LoadedFrom.NETWORK && response.getContentLength() > 0) {
        bandwidthTracker.recordBytes(response.getContentLength());
      }
      return new RequestHandler.Result(is, loadedFrom);
    } catch (Throwable thrown) {
      // Rethrows the original Throwable unchanged, including EmptyContentException, without
      // wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  @Override boolean supportsNetwork(boolean airplaneMode, NetworkInfo info) {
    // With no network info the request is still allowed; otherwise it needs a connected network.
    return info == null || info.isConnected();
  }

  @Override 
  int getRetryCount() {
    return 2;
  }

  @Override 
  boolean supportsReplay() {
    return true;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Subclasses IOException, so callers catching IOException also receive the empty-content
   * failure.
   */
  static class EmptyContentException extends IOException {
    public EmptyContentException(String message) {
      super(message);
    }
  }
}
