/*
 * Holds public, mutable crop settings with square, 300 by 300 defaults, plus a static helper that
 * builds a fixed UCrop.Options preset for JPEG output, scale-only gestures and a visible frame.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop;

import android.graphics.Bitmap;

public class CropConfig {
    /**
     * The X and Y defaults of 1 and 1 give a square ratio.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public int maxWidth = 300;
    public int maxHeight = 300;
    public boolean isOval = false;
    public int quality = 80;
    //隐藏底部控件
    public boolean hideBottomControls = true;
    //是否显示网格
    public boolean showGridLine = false;
    //是否显示边框
    public boolean showOutLine = true;

    /**
     * Being static, this ignores every instance field, so changes to a CropConfig do not reach the
     * options it returns.
     */
    public static UCrop.Options initUropOptions()
    {
        UCrop.Options crop_options = new UCrop.Options();
        //设置压缩的类型--jpeg
        crop_options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //设置手势截图效果
        crop_options.setAllowedGestures(UCropActivity.SCALE,UCropActivity.NONE,UCropActivity.NONE);
        //隐藏网格
        crop_options.setShowCropGrid(false);
        //隐藏底部
        crop_options.setHideBottomControls(true);
        //显示边框
        crop_options.setShowCropFrame(true);
        return crop_options;
    }
}
