/*
 * Decodes a drawable resource into a bitmap with 16-bit RGB_565 pixels, which have no alpha and
 * take half the memory of ARGB_8888. getDrawable wraps that bitmap for views.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the large guide and banner pictures of the app's drawables with a low-memory decode
 * (RGB_565, purgeable), instead of Resources.getDrawable.
 */
public class SetImageTool {

    public static Bitmap getBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return new BitmapDrawable(context.getResources(), getBitmap(context, resId));
    }
}
