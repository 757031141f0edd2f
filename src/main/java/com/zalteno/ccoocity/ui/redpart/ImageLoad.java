/*
 * Static helpers that load an image from a URL or resource into an ImageView with Glide, differing
 * only in request options: disk caching of the decoded result, RGB_565 decoding, fixed target
 * sizes, placeholder and error drawables, and circle or rounded-corner crops. Most wrap the
 * request in a try that prints and swallows any exception, so a load that fails to start leaves
 * the view as it was. loadWebPic instead hands the decoded Bitmap to a LoadCallBack.
 */
package com.zalteno.ccoocity.ui.redpart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalteno.ccoocity.ui.R;

public class ImageLoad {

    public static void loadNormalImage(ImageView iv, String url)
    {
        try {
            // RESOURCE caches only the decoded, transformed image on disk, not the source bytes.
            // PREFER_RGB_565 uses 2 bytes per pixel instead of 4 when the image has no alpha, so a
            // 1000x1000 image drops from about 4 MB to about 2 MB.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565);
            // Glide.with throws for a destroyed Activity; the catch then only prints the trace and
            // the view keeps its old content.
            Glide.with(iv.getContext()).load(url).apply(options).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadNormalRes(ImageView iv, int resPic)
    {
        // asBitmap decodes the resource as a single Bitmap, so an animated source shows only its
        // first frame.
        Glide.with(iv.getContext()).asBitmap().load(resPic).into(iv);
    }

    public static void loadNormalImage(Context context, ImageView iv, String url)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565);
            // Ties the request to the lifecycle of the given context rather than the view's, so
            // the load is paused or cleared along with that component.
            Glide.with(context).load(url).apply(options).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadNormalImageCo(ImageView iv, String url)
    {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565);
        // Same options as loadNormalImage, but with no try, so an exception from Glide.with
        // reaches the caller.
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    public static void loadNormalImage(ImageView iv, String url, int qulitity_w, int qulitity_h)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.shape_image_zhanwei).error(R.drawable.shape_image_zhanwei);
            // override fixes the decode size in pixels regardless of the view's size, so 200, 200
            // decodes a downsampled image that fits 200x200. dontAnimate drops the fade from
            // placeholder to image, and the same drawable appears while loading and on failure.
            Glide.with(iv.getContext()).load(url).apply(options).override(qulitity_w, qulitity_h).dontAnimate().into(iv);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadNormalStartImage(ImageView iv, String url, int qulitity_w, int qulitity_h)
    {
        try {
            // Same as the sized load above, but with the welcome drawable as both placeholder and
            // error image.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ccoo_welcome_bottom_new).error(R.drawable.ccoo_welcome_bottom_new);
            Glide.with(iv.getContext()).load(url).apply(options).override(qulitity_w, qulitity_h).dontAnimate().into(iv);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadNormalImageWithError(ImageView iv, String url)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.shape_image_zhanwei).error(R.drawable.shape_image_zhanwei).format(DecodeFormat.PREFER_RGB_565);
            // asBitmap here also means an animated source appears as its first frame.
            Glide.with(iv.getContext()).asBitmap().load(url).apply(options).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadNormalImageWithError(ImageView iv, String url, int qulitity_w, int qulitity_h)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.shape_image_zhanwei).error(R.drawable.shape_image_zhanwei).format(DecodeFormat.PREFER_RGB_565);
            Glide.with(iv.getContext()).load(url).apply(options).override(qulitity_w, qulitity_h).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadNormalImageWithVidError(ImageView iv, String url, int qulitity_w, int qulitity_h)
    {
        try {
            // The placeholder shows while loading, but a failure shows a different drawable from
            // the placeholder.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.shape_image_zhanwei)
                    .error(R.drawable.ccoo_bg_trans).format(DecodeFormat.PREFER_RGB_565);
            Glide.with(iv.getContext()).load(url).apply(options).override(qulitity_w, qulitity_h).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadNormalImageWithVidError(ImageView iv, String url)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.shape_image_zhanwei)
                    .error(R.drawable.ccoo_bg_trans).format(DecodeFormat.PREFER_RGB_565);
            Glide.with(iv.getContext()).load(url).apply(options).into(iv);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void loadFirImage(final ImageView iv, String url) {
        // Same options as loadNormalImageCo and also without a try.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565);
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);

    }
    /**
     * 加载圆形图片
     *
     * @param iv
     * @param url
     */
    public static void loadCircleImg(ImageView iv, String url) {
        try {
            // The optionalTransform calls apply CircleCrop to bitmaps and, through
            // WebpDrawableTransformation, to each frame of an animated WebP. Because they are
            // optional, result types they cannot transform load uncropped instead of failing.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565).centerCrop();
            Glide.with(iv.getContext()).load(url).apply(options).optionalTransform(new CircleCrop()).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CircleCrop())).into(iv);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void loadCircleImgError(ImageView iv, String url) {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565).centerCrop();
            // The error drawable is set before the transforms and gets the same circle crop.
            Glide.with(iv.getContext()).load(url).apply(options)
                    .error(R.drawable.ic_publish_yun).optionalTransform(new CircleCrop()).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CircleCrop())).into(iv);
        } catch (Exception e) {e.printStackTrace();}
    }


    public static void loadRoundImage(ImageView iv, String url, int round)
    {
        try {
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565).centerCrop();
            // MultiTransformation runs CenterCrop first and RoundedCorners second, so corners of
            // radius round pixels are cut from the cropped image, not from the full source.
            Glide.with(iv.getContext()).load(url).apply(options).apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(round)))).into(iv);
        } catch (Exception e) {e.printStackTrace();}
    }



    /**
     * 加载圆形图片
     *
     * @param iv
     * @param iconid
     */
    public static void loadCircleImgRes(ImageView iv, int iconid) {
        try {
            RequestOptions options=RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).format(DecodeFormat.PREFER_RGB_565).centerCrop();
            // Loads a drawable resource id as a Bitmap and crops it to a circle, using the same
            // cache and decode options as the URL version.
            Glide.with(iv.getContext()).asBitmap().load(iconid).apply(options).optionalTransform(new CircleCrop()).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CircleCrop())).into(iv);
        } catch (Exception e) {e.printStackTrace();}
    }
    public static void loadWebPic(Context context, String strSource, ImageView imageView, final LoadCallBack callBack) {
        try {
            // A SimpleTarget created without a size receives the Bitmap at its original
            // dimensions, since no view supplies a target size.
            Glide.with(context).asBitmap().load(strSource).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    callBack.onSuccess(bitmap);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // With a null callBack, a failed load does nothing.
                    if (callBack != null) {
                        callBack.onError();
                    }
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * 图片加载完成回调接口
     */
    public interface LoadCallBack {
        /**
         * Glide delivers this callback on the main thread with the decoded Bitmap.
         */
        void onSuccess(Bitmap resource);

        void onError();
    }
}
