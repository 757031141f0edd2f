/*
 * Loads media-store content URIs. When the request has a target size and a thumbnail kind fits it,
 * or the item is a video, it returns a stored thumbnail; otherwise it returns no bitmap, only the
 * full-image loader. The orientation read from the media store goes with either result.
 * selectThumbnailSize chooses the smallest thumbnail kind whose bounds cover the target.
 */
package cn.zalretro.adsuyi.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

class ContentThumbnailLoader extends ContextRequestHandler {

  private static final String[] ORIENTATION_PROJECTION = { MediaStore.Images.ImageColumns.ORIENTATION };

  ContentThumbnailLoader(Context context) {
    super(context);
  }

  @Override
  public boolean canHandle(Request data) {
    Uri uri = data.uri;
    // Only content URIs under the media-store authority are handled.
    return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  @Override
  public RequestHandler.Result load(Request data, int networkPolicy) {
    ContentResolver contentResolver = context.getContentResolver();
    // Queried on every load; any failure in the query gives orientation 0 instead of an error.
    int exifOrientation = queryOrientation(contentResolver, data.uri);

    String mimeType = contentResolver.getType(data.uri);
    // A null MIME type is treated as an image.
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");

    if (data.hasSize()) {
      ThumbnailSize targetSize = selectThumbnailSize(data.targetWidth, data.targetHeight);
      // A target larger than MINI skips thumbnails for images but not for videos, which always try
      // one.
      if (targetSize != ThumbnailSize.FULL || isVideo) {
        // parseId reads the numeric last path segment and throws if the URI has none.
        long id = ContentUris.parseId(data.uri);
        BitmapFactory.Options options = RequestHandler.createBitmapOptions(data);
        options.inJustDecodeBounds = true;

        calculateInSampleSize(data.targetWidth, data.targetHeight, targetSize.maxWidth,
            targetSize.maxHeight, options, data);

        Bitmap bitmap;
        if (isVideo) {
          // Videos have no full-screen thumbnail, so the mini one is used instead
          final int kind = targetSize == ThumbnailSize.FULL
              ? MediaStore.Video.Thumbnails.MINI_KIND : targetSize.kind;
          bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
        } else {
          bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, targetSize.kind, options);
        }

        // A missing thumbnail falls through to the full-image result below.
        if (bitmap != null) {
          return new RequestHandler.Result(bitmap, null, ImageLoading.LoadedFrom.DISK, exifOrientation);
        }
      }
    }

    return new RequestHandler.Result(null, getFullImageLoader(data), ImageLoading.LoadedFrom.DISK,
        exifOrientation);
  }

  /**
   * Picks MICRO when both sides fit 96x96 and MINI when both fit 512x384: 100x80 gives MINI,
   * 600x300 gives FULL.
   */
  static ThumbnailSize selectThumbnailSize(int targetWidth, int targetHeight) {

    if (targetWidth <= ThumbnailSize.MICRO.maxWidth
        && targetHeight <= ThumbnailSize.MICRO.maxHeight) {
      return ThumbnailSize.MICRO;
    }
    if (targetWidth <= ThumbnailSize.MINI.maxWidth && targetHeight <= ThumbnailSize.MINI.maxHeight) {
      return ThumbnailSize.MINI;
    }
    return ThumbnailSize.FULL;
  }

  /**
   * Returns the first column of the first row, or 0 for a null cursor, no rows, or a
   * RuntimeException, and closes the cursor in every case.
   */
  static int queryOrientation(ContentResolver contentResolver, Uri uri) {
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(uri, ORIENTATION_PROJECTION, null, null, null);

      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getInt(0);
      } else {
        return 0;
      }
    } catch (RuntimeException e) {
      return 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * FULL's -1 bounds are never matched by selectThumbnailSize; it is reached only as the fallback.
   */
  enum ThumbnailSize {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);


    final int kind;
    final int maxWidth;
    final int maxHeight;

    ThumbnailSize(int kind, int maxWidth, int maxHeight) {
      this.kind = kind;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
    }
  }
}
