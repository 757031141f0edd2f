/*
 * Image chat message backed by a V2TIMMessage, either wrapping a received one or creating one from
 * a local file path. `showMessage` sizes the image view so its longer side is half the screen
 * width, getting the source size in one of three ways. It reuses a size cached in
 * `mWidth`/`mHeight`, reads a `_width_height` suffix in the URL for history records, or decodes
 * local file bounds. Failing those, it waits for Fresco to report the decoded size. Whichever path
 * finds a size stores it, so later binds take the cached branch. Tapping opens
 * BbsPhotoShowActivity, and `save` downloads the original-size image into the cache.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.utils.FileUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageMessage extends Message {

    private static final String TAG = ImageMessage.class.getSimpleName();
    /**
     * Set by the path constructor. The empty default keeps `startsWith` and the size regex from
     * meeting null.
     */
    public String imageUrl = "";
    /**
     * When non-empty, this URL is sent to the photo viewer instead of `imageUrl`.
     */
    public String afterImageUrl = "";

    /**
     * Displayed size in pixels. Both stay 0 until a size is computed, and a positive pair
     * short-circuits all size work in `showMessage`.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    public ImageMessage(V2TIMMessage message) {
        this.message = message;
    }

    /**
     * Creates an outgoing SDK image message from a local file and remembers the path as
     * `imageUrl`.
     */
    public ImageMessage(String photo, boolean isOriginal) {
        this.imageUrl = photo;
        this.message = V2TIMManager.getMessageManager().createImageMessage(photo);
    }

    public ImageMessage(String photo) {
        this(photo,true);
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        SimpleDraweeView imgIv;
        FrameLayout imgVideoFl;
        View videoPlayView;

        V2TIMImageElem e = message.getImageElem();

        if (viewHolder instanceof ChatAdapter.RightHolder) {
            imgIv = ((ChatAdapter.RightHolder) viewHolder).imgIv;
            ((ChatAdapter.RightHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
            imgVideoFl = ((ChatAdapter.RightHolder) viewHolder).imgVideoFl;
            videoPlayView = ((ChatAdapter.RightHolder) viewHolder).videoPlayView;
        } else {
            imgIv = ((ChatAdapter.LeftHolder) viewHolder).imgIv;
            ((ChatAdapter.LeftHolder) viewHolder).messageLl.setPadding(0, 0, 0, 0);
            imgVideoFl = ((ChatAdapter.LeftHolder) viewHolder).imgVideoFl;
            videoPlayView = ((ChatAdapter.LeftHolder) viewHolder).videoPlayView;

        }

        // Every bind starts `params` at a 198x198 placeholder. Its fields are then overwritten by
        // whichever branch below finds a real size.
        ViewGroup.LayoutParams params = imgIv.getLayoutParams();
        int hs = 198;
        params.width = hs;
        params.height = hs;
        imgVideoFl.setVisibility(View.VISIBLE);
        // The frame is shared with video messages, so the play overlay is hidden for images.
        videoPlayView.setVisibility(View.GONE);

        imgVideoFl.setOnClickListener((v) -> {
            List<String> list = new ArrayList<>();
            if (TextUtils.isEmpty(afterImageUrl)) {
                list.add(imageUrl);
            } else {
                list.add(afterImageUrl);
            }
            jumpAct(context, list);
        });

        // With a cached size, read messages load from the elem's path. Other messages load from
        // `imageUrl` when it is an http address, or from the local file otherwise.
        if (mWidth > 0 && mHeight > 0) {
            params.width = mWidth;
            params.height = mHeight;
            imgIv.setLayoutParams(params);

            if (isRead) {
                ImageLoaderTools.displayGif(e.getPath(), imgIv, mWidth, mHeight);
            } else {
                if (imageUrl.startsWith("http")) {
                    ImageLoaderTools.displayGif(imageUrl, imgIv, mWidth, mHeight);
                } else {
                    ImageLoaderTools.displayGifFromSDCard(e.getPath(), imgIv, mWidth, mHeight);
                }
            }
        } else if (isRecord) {
            // Target width is half the screen. For a URL containing `_800_600` on a 1080px screen,
            // width is 540 and hs = 600*540/800 = 405, giving a 540x405 view.
            int width = CcooApp.getScreenWidth(context) / 2;
            // the url carries the original size as "_width_height"
            Matcher m = Pattern.compile("_\\d+_\\d+").matcher(imageUrl);
            // Without a size suffix, the size can only be learned after Fresco decodes the image.
            if (!m.find()) {
                setControllerListener(imgIv, imageUrl, params);
                return;
            }

            try {
                // Dropping the leading underscore leaves "800_600", which splits into exactly two
                // numbers.
                String str = m.group().substring(1);
                String[] ss = str.split("_");
                int srcWidth = Integer.parseInt(ss[0]);
                int srcHeight = Integer.parseInt(ss[1]);
                // For portrait input such as `_600_800`, the height is pinned to 540 and the width
                // becomes 600*540/800 = 405.
                if (srcWidth > srcHeight) {
                    hs = srcHeight * width / srcWidth;
                } else {
                    hs = width;
                    width = srcWidth * width / srcHeight;
                }
            } catch (Exception e1) {
                // A zero dimension or digits too large for an int land here and fall back to
                // Fresco sizing.
                e1.printStackTrace();
                setControllerListener(imgIv, imageUrl, params);
                return;
            }

            mWidth = width;
            mHeight = hs;
            params.width = width;
            params.height = hs;
            imgIv.setLayoutParams(params);

            ImageLoaderTools.displayGif(e.getPath(), imgIv, width, hs);
        } else {
            // A remote URL has no local file to measure, so sizing waits for the decoded image.
            if (imageUrl.startsWith("http")) {
                setControllerListener(imgIv, imageUrl, params);
            } else {
                int width = CcooApp.getScreenWidth(context) / 2;
                int w = 0;
                int h = 0;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads the image header without allocating pixels, filling
                // `outWidth` and `outHeight`.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(e.getPath(), options);
                w = options.outWidth;
                h = options.outHeight;
                try {
                    // A 4000x3000 file on a 1080px screen becomes 540x405. A zero height on the
                    // portrait path throws and lands in the catch, which falls back to 198x198.
                    if (w > h) {
                        hs = h * width / w;
                    } else {
                        hs = width;
                        width = w * width / h;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    width = 198;
                    hs = 198;
                }

                mWidth = width;
                mHeight = hs;

                params.width = width;
                params.height = hs;
                imgIv.setLayoutParams(params);

                ImageLoaderTools.displayGifFromSDCard(e.getPath(), imgIv, width, hs);
            }
        }

        showStatus(viewHolder);
    }

    /**
     * Returns the first non-empty URL from the elem's image list in SDK order, otherwise the local
     * path. If neither is set, or any call throws, it returns an empty string.
     */
    public String getImageUrlByRemote() {
        String cover = "";
        try {
            V2TIMImageElem e = message.getImageElem();
            List<V2TIMImageElem.V2TIMImage> list = e.getImageList();
            for (V2TIMImageElem.V2TIMImage image : list) {
                if (!TextUtils.isEmpty(image.getUrl())) {
                    cover = image.getUrl();
                    return cover;
                }
            }

            if (!TextUtils.isEmpty(e.getPath())) {
                cover = e.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cover = "";
        }

        return cover;
    }

    @Override
    public String getSummary() {
        // A non-null revoke summary replaces the generic image label.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }

        return CcooApp.getInstance().getString(R.string.summary_image);
    }

    @Override
    public void save() {
        // Downloads the type-0 image into the cache as uuid.jpg. If that file already exists, it
        // only shows a toast. Download errors show their description in a toast.
        V2TIMImageElem e = message.getImageElem();
        List<V2TIMImageElem.V2TIMImage> list = e.getImageList();
        for (V2TIMImageElem.V2TIMImage image : list) {
            // type 0 is the original image
            if (image.getType() == 0) {
                String uuid = image.getUUID();
                // The existence check and the download target use the same `uuid.jpg` name, so
                // saving the same image again stops at the "exists" toast.
                if(FileUtil.isCacheFileExist(uuid + ".jpg")) {
                    CustomToast.showToast(CcooApp.getInstance(), CcooApp.getInstance().getString(R.string.save_exist));
                    return;
                } else {
                    String path = FileUtil.getCacheFilePath(uuid + ".jpg");
                    // The download is asynchronous and `save` returns immediately. The toasts use
                    // the application context because they may fire after the screen is gone.
                    image.downloadImage(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                        }

                        @Override
                        public void onError(int code, String desc) {
                            CustomToast.showToast(CcooApp.getInstance(), desc);
                        }

                        @Override
                        public void onSuccess() {
                            CustomToast.showToast(CcooApp.getInstance(), CcooApp.getInstance().getString(R.string.save_succ));
                        }
                    });
                }
            }
        }
    }

    /**
     * Decodes a local image scaled to a box whose longer side is half the screen width, rotated
     * according to its EXIF orientation. It returns null if reading EXIF throws IOException.
     */
    private Bitmap getThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSize = CcooApp.getScreenWidth(CcooApp.getInstance()) / 2;
        int w = options.outWidth;
        int h = options.outHeight;
        int hh = maxSize, ww = maxSize;

        if (w > h) {
            hh = h * maxSize / w;
        } else {
            ww = w * maxSize / h;
        }

        int be = 1;//be=1表示不缩放
        if (h > hh || w > ww) {
            //these params will result in almost the same aspect ratio as the full size picture
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;
            //be表示缩放比例，be=2表示缩小二分之一，be=4表示缩小四分之一
            be = 1;//be=1表示不缩放
            // The sample size doubles while both halved dimensions still exceed the box. For a
            // 4000x3000 photo with a 540x405 box, be goes 1, then 2, then 4, stopping at 4 because
            // 1500/4 = 375 is not above 405. The result decodes to 1000x750.
            while ((halfHeight / be) > hh && (halfWidth / be) > ww) { //保证压缩后的图片尺寸大于等于预设的尺寸
                be *= 2;
            }
        }
        try {
            options.inSampleSize = be;//设置缩放比例
            options.inJustDecodeBounds = false;//注意这次要把options.inJustDecodeBounds 设为 false,这次图片是要读取出来的。

            Matrix matrix = new Matrix();
            Bitmap b = BitmapFactory.decodeFile(path, options);
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the 180 and 90 degree EXIF values add a rotation. Any other value leaves the
            // matrix as identity.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90f);
                    break;
            }
            b = Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),matrix,true);
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The viewer opens at index 0. The cast to Serializable holds because the caller builds an
     * ArrayList.
     */
    private void jumpAct(Context context, List<String> list) {
        Intent intent = new Intent(context, BbsPhotoShowActivity.class);
        intent.putExtra("num", 0);
        intent.putExtra("list", (Serializable) list);
        context.startActivity(intent);
    }

    /**
     * Loads `imageUrl` into the Drawee with animations autoplaying. When the final image arrives,
     * the listener resizes the view and caches the size so the next bind takes the cached branch.
     */
    public void setControllerListener(final SimpleDraweeView image, String imageUrl, final ViewGroup.LayoutParams params) {
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Defaults of 198x198 stay in effect when `imageInfo` is null or the division
                // below throws. A 300x600 image on a 1080px screen becomes 270x540.
                int hs  = 198;
                int width = 198;
                int maxWidth = CcooApp.getScreenWidth(CcooApp.getInstance()) / 2;
                try {
                    if (imageInfo != null) {
                        int w = imageInfo.getWidth();
                        int h = imageInfo.getHeight();

                        if (w > h) {
                            hs = h * maxWidth / w;
                            width = maxWidth;
                        } else {
                            width = w * maxWidth / h;
                            hs = maxWidth;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                mWidth = width;
                mHeight = hs;

                params.width = width;
                params.height = hs;
                image.setLayoutParams(params);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the error is only logged, and the view keeps its 198x198 placeholder
                // size.
                throwable.printStackTrace();
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setControllerListener(listener).setUri(Uri.parse(imageUrl)).build();
        image.setController(controller);
    }
}
