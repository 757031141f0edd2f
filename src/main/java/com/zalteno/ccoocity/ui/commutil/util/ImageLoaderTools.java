/*
 * Loads images from resource ids, files and URLs into Fresco SimpleDraweeView widgets, and can
 * resize a view from the size of its image. Many public entry points turn their source into a Uri
 * and pass it to the private five-argument display. That method chooses resize options from the
 * given size, or else from the view's current size. It forces a static decode unless animation is
 * wanted, then installs a new controller built on the old one. One lazily built static decode
 * option is shared by every static load. The callback variants report Fresco events through
 * ImageLoadCallBack, the layout helpers set LayoutParams once the final image is known, and pause,
 * resume and onLowMemory act on Fresco's global pipeline.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.widget.MyTextureView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * fresco 加载
 */
public class ImageLoaderTools {
    /**
     * Decode options that force a static image. They are created on the first call to
     * getStaticImageOption and reused after that, never replaced.
     */
    private static ImageDecodeOptions staticImageOption;

    /**
     * 加载一个本地资源图片
     *
     * @param rId
     * @param draweeView
     */
    public static void displayRes(int rId, SimpleDraweeView draweeView) {
        display(Uri.parse("res:///" + rId), draweeView, -1, -1, false);
    }

    /**
     * 加载一个本地资源gif文件，并自动播放动画
     *
     * @param rId
     * @param draweeView
     */
    public static void displayResGif(int rId, SimpleDraweeView draweeView) {
        // Same as displayRes, but isGif is true, so the animation plays automatically instead of
        // being decoded as a still.
        display(Uri.parse("res:///" + rId), draweeView, -1, -1, true);
    }

    /**
     * 加载SDCard上的图片
     *
     * @param path
     * @param draweeView
     */
    public static void displaySDCard(String path, SimpleDraweeView draweeView) {
        if (path == null || draweeView == null) {
            return;
        }
        // With -1 for both sizes, the four-argument overload adds no resize request. It also does
        // not fall back to the view's size.
        displaySDCard(path, draweeView, -1, -1);
    }

    /**
     * 加载SDCard上的图片
     *
     * @param path
     * @param draweeView
     * @param width
     * @param height
     */
    public static void displaySDCard(String path, SimpleDraweeView draweeView, int width, int height) {
        if (path == null || draweeView == null) {
            return;
        }
        // The path is wrapped as a file Uri. If width or height is not positive, there is no
        // view-size fallback here, so the file decodes at full size.
        ImageRequestBuilder imageRequestBuidler = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)));
        boolean needToResize = width > 0 && height > 0;
        if (needToResize) {
            imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
        }

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Always static here, so an animated file shows as a still image.
        imageRequestBuidler.setImageDecodeOptions(getStaticImageOption());

        ImageRequest imageRequest = imageRequestBuidler.build();
        controller.setImageRequest(imageRequest);
        controller.setOldController(draweeView.getController());
        draweeView.setController(controller.build());
    }

    /**
     * 按指定宽高以静态图片的形式加载一张图片，宽高无效时不加载
     *
     * @param uri
     * @param draweeView
     * @param width
     * @param height
     */
    @Deprecated
    public static void display(Uri uri, SimpleDraweeView draweeView, int width, int height) {
        // Does nothing unless both sizes are positive. The private overload instead falls back to
        // the view's size.
        if (width <= 0 || height <= 0 || uri == null || draweeView == null) {
            return;
        }
        ImageRequestBuilder imageRequestBuidler = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height));

        imageRequestBuidler.setImageDecodeOptions(getStaticImageOption());

        ImageRequest imageRequest = imageRequestBuidler.build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest).setOldController(draweeView.getController());

        draweeView.setController(controller.build());

    }

    /**
     * 加载一张网络图片
     *
     * @param url
     * @param draweeView
     */
    public static void display(String url, SimpleDraweeView draweeView) {
        if (url == null || draweeView == null) {
            return;
        }
        // Sizes of -1 send the load through the view-size fallback, with static decoding.
        display(Uri.parse(url), draweeView, -1, -1, false);
    }

    /**
     * 加载一张网络图片，传入的宽高不参与缩放，按控件尺寸处理
     *
     * @param url
     * @param draweeView
     * @param width
     * @param height
     */
    public static void displayWith(String url, SimpleDraweeView draweeView, int width, int height) {
        if (url == null || draweeView == null) {
            return;
        }
        // If the view has not been laid out yet, its size is 0x0, so no resize is requested and
        // the image decodes at full size.
        display(Uri.parse(url), draweeView, -1, -1, false);
    }


    /**
     * 加载一张网络图片
     *
     * @param url
     * @param draweeView
     * @param width
     * @param height
     */
    public static void display(String url, SimpleDraweeView draweeView, int width, int height) {
        if (url == null || draweeView == null) {
            return;
        }
        // The given width and height are used only if both are positive; otherwise the view's
        // current size applies.
        display(Uri.parse(url), draweeView, width, height, false);
    }

    public static void displayGifFromSDCard(String uri, SimpleDraweeView draweeView) {
        display(Uri.parse("file://" + uri), draweeView, -1, -1, true);
    }

    public static void displayGifFromSDCard(String uri, SimpleDraweeView draweeView, int width, int height) {
        if (uri == null || draweeView == null) {
            return;
        }
        // Same as the two-argument form, but with an explicit size that is used when both values
        // are positive.
        display(Uri.parse("file://" + uri), draweeView, width, height, true);
    }

    /**
     * 自动暂停和播放一个动画
     *
     * @param uri
     * @param draweeView
     */
    public static void displayGif(String uri, SimpleDraweeView draweeView) {
        if (uri == null || draweeView == null) {
            return;
        }
        // The string is parsed as given, so it must already carry its scheme. Animation plays
        // automatically.
        display(Uri.parse(uri), draweeView, -1, -1, true);
    }

    /**
     * 自动暂停和播放一个动画
     *
     * @param uri
     * @param draweeView
     */
    public static void displayGif(String uri, SimpleDraweeView draweeView, int width, int height) {

        if (uri == null || draweeView == null) {
            return;
        }
        display(Uri.parse(uri), draweeView, width, height, true);
    }

    /**
     * 自动暂停和播放一个动画
     *
     * @param uri
     * @param draweeView
     */
    private static void displayGif(Uri uri, SimpleDraweeView draweeView, int width, int height) {

        // Used by loadBbbsInfoReplyImage. The null checks are left to display itself.
        display(uri, draweeView, width, height, true);
    }

    public static void displayMove(String uri, SimpleDraweeView draweeView, int width, int height,
                                   final ImageLoadCallBack imageLoadCallBack) {
        // A null uri or view reports failure at once, before any request is made.
        // imageLoadCallBack itself must not be null, since it is called directly.
        if (uri == null || draweeView == null) {
            imageLoadCallBack.onFail();
            return;
        }
        // The route depends only on the exact lowercase suffix. "a.gif" goes to displayGif, while
        // "a.GIF" or "a.webp" go to displayWebp. Both targets build the same request.
        if (uri.endsWith("gif")) {
            displayGif(Uri.parse(uri), draweeView, width, height, imageLoadCallBack);
        } else {
            displayWebp(Uri.parse(uri), draweeView, width, height, imageLoadCallBack);
        }

    }


    public static void displayWebp(Uri uri, SimpleDraweeView draweeView, int width, int height, final ImageLoadCallBack imageLoadCallBack) {
        LogUtils.showErrorLog("加载动图广告中 webp ");
        ImageRequestBuilder imageRequestBuidler = ImageRequestBuilder.newBuilderWithSource(uri);
        // Explicit size when both values are positive, else the view's current size, else no
        // resize. This is the same rule as the private display.
        boolean needToResize = width > 0 && height > 0;
        if (needToResize) {
            imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
        } else {
            // Before layout these return 0, so the second check fails and the image decodes at
            // full size.
            width = draweeView.getWidth();
            height = draweeView.getHeight();
            needToResize = width > 0 && height > 0;
            if (needToResize) {
                imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
            }
        }

        // No static decode option is set and animation plays automatically. The listener below
        // turns Fresco controller events into the two callback methods.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuidler.build())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        // Runs once the final image is on screen, which is the only place
                        // onSuccess is called.
                        imageLoadCallBack.onSuccess();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Both final and intermediate failures call onFail. One load can therefore
                        // report onFail more than once, or onFail followed by onSuccess when only
                        // an intermediate image failed.
                        imageLoadCallBack.onFail();
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        imageLoadCallBack.onFail();
                    }
                }).build());
    }

    /**
     * @param uri           要加载的文件的地址
     * @param draweeView    要显示在的控件
     * @param width         宽度
     * @param height        高度
     * @param imageLoadCallBack 回调
     */
    public static void displayGif(Uri uri, SimpleDraweeView draweeView, int width, int height,
                                  final ImageLoadCallBack imageLoadCallBack) {
        LogUtils.showErrorLog("加载动图广告中 webp ");
        ImageRequestBuilder imageRequestBuidler = ImageRequestBuilder.newBuilderWithSource(uri);
        // Example: width 300 with height 0 fails the check, so the view's own size is read instead
        // of a 300-wide resize.
        boolean needToResize = width > 0 && height > 0;
        if (needToResize) {
            imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
        } else {
            width = draweeView.getWidth();
            height = draweeView.getHeight();
            needToResize = width > 0 && height > 0;
            if (needToResize) {
                imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
            }
        }
        // Builds the same controller as displayWebp, with autoplay and the same mapping of events
        // to callbacks.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuidler.build())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        imageLoadCallBack.onSuccess();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        imageLoadCallBack.onFail();
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        imageLoadCallBack.onFail();
                    }
                }).build());
    }


    /**
     * 1. setAutoPlayAnimations(true) 方法设置为自动暂停和播放一个动画。
     * <p>
     * 2.使用setOldController()方法，是为了释放一些资源。
     * <p>
     * 未指定宽高时，按控件当前的宽高进行缩放。
     *
     * @param uri
     * @param draweeView
     * @param width
     * @param height
     * @param isGif
     */
    private static void display(Uri uri, SimpleDraweeView draweeView, int width, int height, boolean isGif) {
        if (uri == null || draweeView == null) {
            return;
        }
        ImageRequestBuilder imageRequestBuidler = ImageRequestBuilder.newBuilderWithSource(uri);
        // Example: width 300, height -1 fails this test, so the view's size is read. A 0x0 view
        // then leaves the request with no resize options.
        boolean needToResize = width > 0 && height > 0;
        if (needToResize) {
            imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
        } else {
            width = draweeView.getWidth();
            height = draweeView.getHeight();
            needToResize = width > 0 && height > 0;
            if (needToResize) {
                imageRequestBuidler.setResizeOptions(new ResizeOptions(width, height));
            }
        }

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Animated requests skip the static decode option so their frames can be decoded. Every
        // other request is forced static.
        if (isGif) {
            controller.setAutoPlayAnimations(true);
        } else {
            imageRequestBuidler.setImageDecodeOptions(getStaticImageOption());
        }
        ImageRequest imageRequest = imageRequestBuidler.build();
        controller.setImageRequest(imageRequest);
        controller.setOldController(draweeView.getController());
        draweeView.setController(controller.build());
    }

    public static ImageDecodeOptions getStaticImageOption() {
        // Built on the first call and kept in the static field, so later calls return the same
        // instance.
        if (staticImageOption == null) {
            staticImageOption = new ImageDecodeOptionsBuilder<>().setForceStaticImage(true).build();
        }
        return staticImageOption;
    }

    /**
     * 显示圆形头像
     */
    public static void displayCircle(String url, SimpleDraweeView simpleDraweeView) {
        // A null url becomes an empty Uri rather than returning early, and the view must be
        // non-null. Nothing in this method rounds the image; the request is an ordinary static
        // load.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setImageDecodeOptions(getStaticImageOption()).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        builder.setOldController(simpleDraweeView.getController());
        simpleDraweeView.setController(builder.build());
    }

    /**
     * 显示圆形头像,按指定宽高缩放
     */
    public static void displayCircle(String url, SimpleDraweeView simpleDraweeView, int width, int height) {
        // The width and height go to ResizeOptions without the positive-size check that the other
        // overloads apply.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setImageDecodeOptions(getStaticImageOption())
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        builder.setOldController(simpleDraweeView.getController());
        simpleDraweeView.setController(builder.build());
    }

    /**
     * 暂停Fresco
     */
    public static void pause() {
        // Acts on Fresco's global pipeline, so loading stops for every view until resume is
        // called.
        Fresco.getImagePipeline().pause();
    }

    /**
     * 恢复Fresco的加载
     */
    public static void resume() {
        Fresco.getImagePipeline().resume();
    }

    public static void onTrimMemory(int level) {
        // Only logs the level; no cache is trimmed here.
        LogUtils.showLog("测试图片加载：", "onTrimMemory=" + level);
    }

    public static void onLowMemory() {
        try {
            // Clears Fresco's memory caches only, not its disk caches. Any exception is printed
            // and ignored.
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBbbsInfoReplyImage(SimpleDraweeView simpleDraweeView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }


        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 从地址中的 "_宽_高" 读取图片尺寸，读取失败时改为加载后再设置尺寸
        Pattern p3 = Pattern.compile("_\\d+_\\d+");
        Matcher m3 = p3.matcher(url);
        // find takes the first "_digits_digits" run anywhere in the url, including in a directory
        // name.
        boolean isWH = m3.find();
        int width = 10, height = 10;
        if (isWH) {
            try {
                // Example: "a_200_150.jpg" gives the group "_200_150". Splitting on "_" yields "",
                // "200" and "150", so wh[1] is 200 and wh[2] is 150.
                String[] wh = m3.group().split("_");
                int imageWidth = Integer.parseInt(wh[1]);
                int imageHeight = Integer.parseInt(wh[2]);
                // If doubling the width would pass the available width (screen width less 90 dp),
                // or the image is at least 500 px wide, it is scaled to that available width with
                // its aspect ratio kept. Otherwise it is shown at twice its size. Example, with
                // 810 px available: 200x150 becomes 400x300, and 600x300 becomes 810x405.
                if (imageWidth * 2 > CcooApp.mScreenWidth - PublicUtils.dip2px(90.0F) || imageWidth >= 500) {
                    width = CcooApp.mScreenWidth - PublicUtils.dip2px(90.0F);
                    // Integer division. A width of 0 throws ArithmeticException, which the catch
                    // below turns into the listener path, as it does for digit runs too long to
                    // parse.
                    height = imageHeight * width / imageWidth;
                } else {
                    width = imageWidth * 2;
                    height = imageHeight * 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or arithmetic failure sends the url to setWidthAndHeightByListener,
                // which sizes the view after loading.
                isWH = false;
            }
        }
        if (!isWH) {
            setWidthAndHeightByListener(simpleDraweeView, url);
        } else {
            // These params only take effect if the view sits in a LinearLayout.
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(width, height);
            lay.topMargin = PublicUtils.dip2px(10.0F);
            simpleDraweeView.setLayoutParams(lay);
            // Uses the animated path, so animated replies play, and the computed size becomes the
            // decode size.
            ImageLoaderTools.displayGif(Uri.parse(url), simpleDraweeView, width, height);

        }
    }

    /**
     * Sizes the view from the loaded image. Its existing layout params must be
     * LinearLayout.LayoutParams, or the cast fails when the image arrives.
     */
    public static void setWidthAndHeightByListener(final SimpleDraweeView draweeView, String url) {
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                // Here the available width is screen width less 60 dp, not the 90 dp used above.
                // Example, with 900 px available: 300x200 becomes 600x400, and 800x400 becomes
                // 900x450.
                if (width * 2 <= CcooApp.mScreenWidth - PublicUtils.dip2px(60.0F) && width < 500) {
                    lay.width = width * 2;
                    lay.height = height * 2;
                } else {
                    lay.width = CcooApp.mScreenWidth - PublicUtils.dip2px(60.0F);
                    // Height follows the original aspect ratio, rounded down by integer division.
                    lay.height = lay.width * height / width;
                }
                lay.topMargin = PublicUtils.dip2px(10.0F);
                draweeView.setLayoutParams(lay);
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build();
        // No old controller and no resize options, so the image decodes at full size and animation
        // plays automatically.
        draweeView.setController(controller);
    }


    /**
     * Sizes the view, and an optional MyTextureView, from the loaded image. Both must already
     * carry RelativeLayout.LayoutParams.
     */
    public static void setShowFabuImageSize(final SimpleDraweeView draweeView, final MyTextureView mTextureView, String url) {
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) draweeView.getLayoutParams();

                // Float division. A height of 0 gives Infinity, which takes the first branch.
                float rate = 1f * width / height;
                int imageviewWidth = 0, imageviewHeight = 0;
                // Examples: 1920x1080 (about 1.78) fills the full screen width and height.
                // 1200x1000 (1.2) takes the full width and three quarters of the screen height.
                // 1000x1500 (about 0.67) takes the full width, with height equal to width times
                // 1.5.
                if (rate >= 1.5f) {//宽图
                    imageviewWidth = CcooApp.getScreenWidth(CcooApp.getInstance());
                    imageviewHeight = CcooApp.getScreenHeight(CcooApp.getInstance());
                } else if (rate > 1) {
                    imageviewWidth = CcooApp.getScreenWidth(CcooApp.getInstance());
                    imageviewHeight = CcooApp.getScreenHeight(CcooApp.getInstance()) * 3 / 4;
                } else {//长图
                    imageviewWidth = CcooApp.getScreenWidth(CcooApp.getInstance());
                    imageviewHeight = imageviewWidth * height / width;
                }
                lay.width = imageviewWidth;
                lay.height = imageviewHeight;
                draweeView.setLayoutParams(lay);

                // When a texture view is given, it is set to the same size as the image view.
                if (mTextureView != null) {
                    RelativeLayout.LayoutParams mlay = (RelativeLayout.LayoutParams) mTextureView.getLayoutParams();
                    mlay.width = imageviewWidth;
                    mlay.height = imageviewHeight;
                    mTextureView.setLayoutParams(mlay);
                }

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * Implemented by callers of displayMove, displayWebp and the callback form of displayGif.
     * onFail may come before any request when inputs are null, and may come more than once per
     * load.
     */
    public interface ImageLoadCallBack {
        void onSuccess();

        void onFail();
    }
}
