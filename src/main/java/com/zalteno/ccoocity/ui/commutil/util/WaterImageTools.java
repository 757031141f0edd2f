/*
 * Sizes a SimpleDraweeView as one cell of a two-column waterfall grid and then loads its image.
 * The width is half the screen minus a margin. The height comes from an "_W_H" size in the URL
 * (the second overload also accepts a "W,H" string), scaled to the cell width and capped at twice
 * the 120dp default. Without a usable size the height is a fixed 200dp. The image is only reloaded
 * when the view's tag differs from the URL, which avoids reloading the same picture into a reused
 * view.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 瀑布流图片显示工具
 */
public class WaterImageTools {

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast throws.
     * layoutParams.width is only set for an empty URL; otherwise the existing width stays and
     * setMaxWidth limits it.
     */
    public static void requestLayoutImageView(Context context, SimpleDraweeView imageView, String imageUrl) {
        int width = (CcooApp.mScreenWidth - PublicUtils.dip2px(context, 30)) / 2;
        int height = PublicUtils.dip2px(context, 120);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setMaxHeight(height * 3);
        imageView.setMaxWidth(width + 1);
        imageView.setAdjustViewBounds(true);
        boolean issize = false;
        // For an empty URL the view gets the default cell size and no image is loaded.
        if (TextUtils.isEmpty(imageUrl)) {
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            return;
        } else {
            // 从url中的"_宽_高"计算显示高度
            Pattern p = Pattern.compile("_\\d+_\\d+");
            Matcher m = p.matcher(imageUrl);
            if (m.find()) {
                try {
                    // The match looks like "_800_600", and splitting on "_" gives ["", "800",
                    // "600"], so indices 1 and 2 are width and height. Example at density 2 with a
                    // 500px cell: 600*500/800 = 375px, which is below the 480px cap (2 × 240px),
                    // so it is kept.
                    String[] wxh = m.group().split("_");
                    int srcWidth = Integer.parseInt(wxh[1]);
                    int srcHeight = Integer
                            .parseInt(wxh[2])
                            * width / srcWidth;
                    int maxHeight = height * 2;
                    if (srcHeight > maxHeight) {
                        srcHeight = maxHeight;
                    }

                    layoutParams.height = srcHeight;
                    imageView.setLayoutParams(layoutParams);
                    height = srcHeight;
                    issize = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        // Falls back to a fixed 200dp height when the URL has no size or the size could not be
        // parsed.
        if (!issize) {
            height = PublicUtils.dip2px(200);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        // The tag remembers the last URL shown, so calling this again with the same URL only
        // resizes the view.
        if (imageView.getTag() == null || !imageView.getTag().toString().equals(imageUrl)) {
            imageView.setTag(imageUrl);
            ImageLoaderTools.display(imageUrl, imageView, width, height);
        }

    }
    /**
     * Same as the overload above, except that dip sets the total margin taken from the screen
     * width, wh is a fallback size, and an empty URL is still passed to ImageLoaderTools.display.
     */
    public static void requestLayoutImageView(Context context, SimpleDraweeView imageView, String imageUrl,int dip,String wh) {

        int width = (CcooApp.mScreenWidth - PublicUtils.dip2px(context, dip)) / 2;
        int height = PublicUtils.dip2px(context, 120);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setMaxHeight(height * 3);
        imageView.setMaxWidth(width + 1);
        imageView.setAdjustViewBounds(true);

        boolean issize = false;


        if (TextUtils.isEmpty(imageUrl)) {
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            ImageLoaderTools.display(imageUrl, imageView);
            return;
        } else {
            // 从url中的"_宽_高"计算显示高度
            Pattern p = Pattern.compile("_\\d+_\\d+");
            Matcher m = p.matcher(imageUrl);
            if (m.find()) {
                try {
                    String[] wxh = m.group().split("_");
                    int srcWidth = Integer.parseInt(wxh[1]);
                    int srcHeight = Integer
                            .parseInt(wxh[2])
                            * width / srcWidth;
                    int maxHeight = height * 2;
                    if (srcHeight > maxHeight) {
                        srcHeight = maxHeight;
                    }

                    layoutParams.height = srcHeight;
                    imageView.setLayoutParams(layoutParams);
                    height = srcHeight;
                    issize = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // url中没有尺寸时，用"宽,高"格式的wh计算显示高度
        if (!issize && !TextUtils.isEmpty(wh)) {
            try {
                String[] wxh = wh.split(",");
                if (wxh != null && wxh.length > 1) {
                    int srcWidth = Integer.parseInt(wxh[0]);
                    int srcHeight = Integer.parseInt(wxh[1]);
                    if (srcWidth > 0 && srcHeight > 0) {
                        srcHeight = srcHeight * width / srcWidth;
                        int maxHeight = height * 2;
                        if (srcHeight > maxHeight) {
                            srcHeight = maxHeight;
                        }
                        layoutParams.height = srcHeight;
                        height = srcHeight;
                        issize = true;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!issize) {
            height = PublicUtils.dip2px(200);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        if (imageView.getTag() == null || !imageView.getTag().toString().equals(imageUrl)) {
            imageView.setTag(imageUrl);
            ImageLoaderTools.display(imageUrl, imageView, width, height);
        }

    }

}
