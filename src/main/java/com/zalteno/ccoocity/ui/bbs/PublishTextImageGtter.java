/*
 * Supplies drawables for images in HTML shown in a TextView and fills each one once its picture
 * arrives. getDrawable returns an empty URLDrawable at once and asks ImageLoad to fetch the
 * source. The callback stamps a play icon when a matching video img tag is found in content and
 * stamps GIF text for .gif sources. It then scales the bitmap to the TextView width, puts it in
 * the drawable and resets the text so layout picks up the new size. The last seen width is kept in
 * the shared Constants.Tv_WIDTH for use while the TextView still reports zero width. LoadImage is
 * a separate AsyncTask path that fills a LevelListDrawable from a URL.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapMarkUtil;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PublishTextImageGtter implements Html.ImageGetter {
    private static final String TAG = "TestImageGetter";
    private Context context;
    /**
     * 图片要显示的父容器，即TextView本身
     */
    private TextView mTv;

    private String content;
    /**
     * Passed to the watermark helper as its last argument when the play icon is applied.
     */
    private int mHeight;

    public PublishTextImageGtter(Context context, TextView textView, int mHeight, String content) {
        super();
        this.context = context;
        this.mTv = textView;
        this.mHeight = mHeight;
        this.content = content;
    }
    @Override
    public Drawable getDrawable(String source) {
        // Returned with no bitmap and zero bounds, so the image takes no room until onSuccess sets
        // its size.
        final URLDrawable drawable = new URLDrawable();
        ImageLoad.LoadCallBack loadCallBack = new ImageLoad.LoadCallBack() {
            @Override
            public void onSuccess(Bitmap resource) {
                float collum = mTv.getWidth();
                // A width of 0 means the TextView has not been measured yet, so the last stored
                // width is used instead; a real width is stored for later calls.
                if(collum != 0.0){
                    Constants.Tv_WIDTH = collum;
                }else{
                    collum =Constants.Tv_WIDTH;
                }
                Bitmap bitmap = resource;
                // 图片添加水印
                String[] publishcontent = content.split("<br>");
                for (String temp : publishcontent){
                    // Content is split at <br> and each piece is checked on its own; a piece
                    // counts only if it holds an img tag, this exact source and the word video.
                    if (temp.contains("<img") && temp.contains(source) && temp.contains("video")){
                        Bitmap watermarkbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_house_play);
                        Matrix matrix = new Matrix();
                        int w = watermarkbitmap.getWidth();
                        int h = watermarkbitmap.getHeight();
                        float sc = 0.0f;
                        // 声明一个变量为固定值。
                        float f = 12f;
                        f = PublicUtils.dip2px(f);
                        // Uniform scale that makes the icon's height equal the pixel value dip2px
                        // gives for 12; for example, a 72-pixel-high icon and a result of 36 give
                        // sc 0.5.
                        sc = f/h;
                        matrix.postScale(sc, sc);
                        watermarkbitmap = Bitmap.createBitmap(watermarkbitmap, 0, 0, w, h, matrix, true);
                        bitmap =  BitmapMarkUtil.createWaterMaskPic(context,bitmap,watermarkbitmap,5,0,mHeight);
                    }
                }
                if (source.endsWith(".gif")) {
                    bitmap =  BitmapMarkUtil.createWaterMaskText(context,bitmap,"GIF",4,0);
                }
                // 根据图片的实际宽度和我们想要的宽度算出一个缩放比例
                float s = collum / bitmap.getWidth();
                // Example: a 1080-wide column and a 540x300 bitmap give s 2.0, so the drawable
                // becomes 1080x600; a wider bitmap shrinks the same way.
                int width = (int) (bitmap.getWidth() * s);
                int height = (int) (bitmap.getHeight() * s);
                // 先指定图片大小
                drawable.setBounds(0, 0, width,height);
                // 重新设置图片的大小
                drawable.setBitmap(resizeBitmap(bitmap,width,height));
                mTv.invalidate();
                // Setting the same text again makes the TextView lay out its spans again, so the
                // new drawable bounds take effect.
                mTv.setText(mTv.getText());
                mTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself on its first layout pass, so it runs once and does
                        // nothing else.
                        mTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            @Override
            public void onError() {

            }
        };
        // The new ImageView only serves as a target for the loader; the result reaches the
        // drawable through loadCallBack.
        ImageLoad.loadWebPic(context,source,new ImageView(context),loadCallBack);
        return drawable;
    }


    /**
     * Scales width and height separately, so the aspect ratio changes if the two targets do not
     * keep it.
     */
    public Bitmap resizeBitmap(Bitmap source,int width,int height) {
        int oldWidth = source.getWidth();
        int oldHeight = source.getHeight();
        float widthScale = (float) width / oldWidth;
        float heightScale = (float) height / oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(source, 0,0, oldWidth, oldHeight, matrix, true);
    }
    public class URLDrawable extends BitmapDrawable {
        private Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (bitmap != null) {
                // Centers the bitmap horizontally: a 1200-wide canvas and a 1080-wide bitmap give
                // dx 60, while a bitmap wider than the canvas gives a negative offset and starts
                // left of it.
                int width = canvas.getWidth();
                int bitwidth =  bitmap.getWidth();
                int totalmergin = width - bitwidth;
                int dx = totalmergin / 2;
                canvas.drawBitmap(bitmap, dx, 0, getPaint());
            }
        }
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;


        @Override
        protected Bitmap doInBackground(Object... params) {

            // params must be the URL string and then the LevelListDrawable, in that order;
            // otherwise these casts fail.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try (InputStream in = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip the update, leaving the drawable as it
                // was.
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Level 1 selects the bitmap just added for the level range 1 to 1.
                mDrawable.setLevel(1);
                // 重新设置文本以刷新TextView
                CharSequence t = mTv.getText();
                mTv.setText(t);
                mTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
}
