/*
 * Shows a remote image in an ImageView through a file cache on external storage, with each file
 * named by the MD5 of its URL. Either constructor stores its arguments and immediately runs
 * setImage, but only for a non-empty URL; otherwise every field keeps its default and nothing
 * loads. A cached file is decoded off the main thread with a power-of-two sample size, cropped to
 * the requested aspect ratio from the top or the centre, and set on the main thread. A missing
 * file is downloaded first and then handed to ImageLoad. The optional view is a loading indicator,
 * hidden once the image is about to appear.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 加载图片等工具类
 */
public class ImageTools {
    ImageView image;

    String imageUrl;//下载连接
    /**
     * Requested size in pixels; it is compared with the decoded dimensions for the sample size and
     * used only as a ratio for cropping.
     */
    float imageWidth,
    imageHeight;//显示图片的默认高度和宽度
    boolean flag = false;//flag true 从顶部截取 false 居中

    View view;//菊花加载景象
    /**
     * The constructors set this with a trailing separator, so the MD5 is appended directly as a
     * file name with no extension.
     */
    private String SDCardpath = "";
    private String imagePath = "";
    Context context;
    /**
     * Only one of context and fragment is set, depending on which constructor ran; setImage uses
     * neither.
     */
    CommonBaseFragment fragment;

    public ImageTools(Context context, ImageView image, String name, float imgwidth, float imgheight, boolean flag, View view) {
        if (name != null && !name.equals("")) {
            this.context = context;
            this.image = image;
            this.imageUrl = name;
            this.imageWidth = imgwidth;
            this.imageHeight = imgheight;
            this.flag = flag;
            this.view = view;
            // This is the same ccoo/ccoocity directory that check() creates.
            SDCardpath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "ccoo/ccoocity" + File.separator;

            this.setImage();
        }
    }


    public ImageTools(CommonBaseFragment fragment, ImageView image, String name, float imgwidth, float imgheight, boolean flag, View view) {
        if (name != null && !name.equals("")) {
            this.fragment = fragment;
            this.image = image;
            this.imageUrl = name;
            this.imageWidth = imgwidth;
            this.imageHeight = imgheight;
            this.flag = flag;
            this.view = view;
            SDCardpath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "ccoo/ccoocity" + File.separator;

            this.setImage();
        }
    }


    public void setImage() {
        try {
            // Cache key: the MD5 of the full URL, so the same URL always maps to the same file,
            // and URLs differing only in their query map to different files.
            imagePath = SDCardpath + Md5Util.md5(imageUrl);

            File file = new File(imagePath);
            // 如果文件存在调用本地图片
            if (file.exists()) {
                if (view != null)
                    view.setVisibility(View.INVISIBLE);
                // Decoding runs inside map on the io scheduler; only the finished bitmap is
                // delivered to the main thread, where the ImageView is touched.
                Observable.just(1)
                        .map((i) -> {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the dimensions into outWidth and outHeight
                            // without allocating pixels; calculateInSampleSize needs exactly these
                            // values.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imagePath, options);
                            options.inSampleSize = calculateInSampleSize(
                                    options, imageWidth, imageHeight);
                            options.inJustDecodeBounds = false;
                            // ARGB_4444 stores 2 bytes per pixel instead of the 4 used by
                            // ARGB_8888, halving memory at the cost of colour depth; dithering
                            // softens the banding this causes.
                            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                            options.inDither = true;
                            options.inPurgeable = true;
                            options.inInputShareable = true;

                            FileInputStream inputStream = null;
                            try {
                                inputStream = new FileInputStream(file);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream,
                                        null, options);
                            } finally {
                                // The stream is closed in finally, so it is released even when
                                // decoding throws.
                                if (inputStream != null)
                                    inputStream.close();
                            }
                            // Cropping works on ratios only, so it stays correct after sampling
                            // has shrunk the bitmap by the sample factor.
                            return cutImage(bitmap, imageWidth, imageHeight, flag);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bitmap) -> {
                            // A null or recycled bitmap is ignored, and the view keeps whatever it
                            // showed before.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (image != null)
                                    image.setImageBitmap(bitmap);
                            }
                        }, Throwable::printStackTrace);
            } else {
                //本地没有去网络下载
                Md5Util.md5(imageUrl);

                // The downloader writes straight to the cache path, so once that file exists a
                // later setImage for this URL takes the local branch; ImageLoad reads the file
                // only after onComplete.
                HttpParamsTool.downloadFile(imageUrl, imagePath, new CcooDownCallBack() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null)
                            view.setVisibility(View.INVISIBLE);
                        ImageLoad.loadFirImage(image, imagePath);
                    }
                });
            }

        } catch (Exception e) {
            // Exceptions raised while setting up either branch are printed here; errors inside the
            // decode chain go to the subscriber's error handler instead.
            e.printStackTrace();
        }

    }

    /**
     * 判断是否存在路径
     *
     * @return 存储卡可用时返回true
     */
    public boolean check() {
        String path = null;
        // Without mounted storage, path stays null, so the toast is shown and false is returned
        // before any directory is touched.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        if (null == path) {
            CustomToast.showToast(CcooApp.getInstance(), "请确认你的sd卡可用并挂载上");
            return false;
        }

        String picPath = path + File.separator + "ccoo/ccoocity";
        File file = new File(picPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    /**
     * 把大图压缩成小图，用于节省内存空间
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return 采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        try {
            // 源图片的高度和宽度
            int height = options.outHeight;
            int width = options.outWidth;
            // An image already within bounds in both dimensions keeps 1. Example: an 800x1200
            // source with a 200x300 request gives halves 400 and 600; 400>200 and 600>300 doubles
            // the factor to 2, then 200>200 fails, so 2 is returned and the decode is 400x600.
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inSampleSize;
    }

    /**
     * 显示图片加载ImageView按比例截取图片(ImageView显示的宽，和显示的高。)
     *
     * @param mImageView
     * @param bitmap
     * @param reqWidth  ImageView显示的宽
     * @param reqHeight ImageView显示的高
     * @param flag
     */
    @SuppressWarnings("deprecation")

    private void cutImage(ImageView mImageView, Bitmap bitmap, float reqWidth, float reqHeight, boolean flag) {
        // Applies the same crop rules as the Bitmap-returning overload below, but sets the result
        // on the given view; a null bitmap leaves the view untouched.
        if (bitmap == null) {
            return;
        }

        // 获得位图的大小
        float ImageWidth = bitmap.getWidth();
        float ImageHeight = bitmap.getHeight();

        if (flag) {
            if (ImageWidth / ImageHeight < reqWidth / reqHeight) { //按ImageView 显示高宽比 显示图片高宽比
                mImageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                        (int) ImageWidth, (int) (ImageWidth * (reqHeight / reqWidth)), null,
                        false));
            } else {
                mImageView.setImageBitmap(bitmap);
            }
        } else {
            if (ImageWidth / ImageHeight > reqWidth / reqHeight) {
                float reqCutWidth = reqWidth / reqHeight * ImageHeight;
                mImageView.setImageBitmap(Bitmap.createBitmap(bitmap,
                        (int) (0.5 * ImageWidth - reqCutWidth / 2), 0,
                        (int) reqCutWidth, (int) ImageHeight, null, false));
            } else {
                mImageView.setImageBitmap(bitmap);
            }
        }


    }

    /**
     * Returns the input bitmap itself when no crop is needed, and a new bitmap from createBitmap
     * otherwise; a null input gives null.
     */
    private Bitmap cutImage(Bitmap bitmap, float reqWidth, float reqHeight, boolean flag) {
        if (bitmap == null) {
            return null;
        }

        // 获得位图的大小
        float ImageWidth = bitmap.getWidth();
        float ImageHeight = bitmap.getHeight();

        //按ImageView的高宽比来截图
        if (flag) {
            // Top crop for images taller than the view ratio: a 400x800 image for a 200x100 view
            // has ratio 0.5 < 2, so the kept height is 400*(100/200)=200 and a 400x200 strip is
            // taken from the top.
            if (ImageWidth / ImageHeight < reqWidth / reqHeight) { //按ImageView 显示高宽比 显示图片高宽比
                return Bitmap.createBitmap(bitmap, 0, 0,
                        (int) ImageWidth, (int) (ImageWidth * (reqHeight / reqWidth)), null,
                        false);
            } else {
                return bitmap;

            }

        } else { //居中截图
            if (ImageWidth / ImageHeight > reqWidth / reqHeight) { //显示图片宽高比 大于 ImageView 显示宽高比
                // Centre crop for images wider than the view ratio: an 800x200 image for a 100x100
                // view has ratio 4 > 1, so the cut width is 1*200=200 starting at 0.5*800-100=300,
                // keeping columns 300 to 500.
                float reqCutWidth = reqWidth / reqHeight * ImageHeight;
                return Bitmap.createBitmap(bitmap,
                        (int) (0.5 * ImageWidth - reqCutWidth / 2), 0,
                        (int) reqCutWidth, (int) ImageHeight, null, false);
            } else {
                return bitmap;

            }
        }
    }
}
