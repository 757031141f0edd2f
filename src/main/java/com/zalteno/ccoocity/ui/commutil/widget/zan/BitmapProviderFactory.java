package com.zalteno.ccoocity.ui.commutil.widget.zan;

import android.content.Context;

import com.zalteno.ccoocity.ui.R;

/**
 * The like icons: iconInts are the drawables the like bursts (particles and SuperLikeLayout) fly.
 */
public class BitmapProviderFactory {

    public static int[] iconInts = new int[]{R.drawable.ccoo_icon_zan_1, R.drawable.ccoo_icon_zan};

    /**
     * The provider for SuperLikeLayout, icons 32dp and counts 20sp for the screen's density.
     */
    public static BitmapProvider.Provider getHDProvider(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return new BitmapProvider.Default(context, iconInts, (int) (32 * density), 20 * scaledDensity);
    }
}
