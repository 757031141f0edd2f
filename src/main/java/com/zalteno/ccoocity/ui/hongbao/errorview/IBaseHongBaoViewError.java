/*
 * Base FrameLayout for the error panel. All three constructors lead to the last one, which makes
 * the view clickable. onShow and onHidden are empty hooks that subclasses override.
 */
package com.zalteno.ccoocity.ui.hongbao.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IBaseHongBaoViewError extends FrameLayout {
    public IBaseHongBaoViewError(@NonNull Context context) {
        this(context, null);
    }

    public IBaseHongBaoViewError(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IBaseHongBaoViewError(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A clickable view consumes touches on its own area, so taps on the panel do not reach the
        // views beneath it.
        setClickable(true);
    }

    /**
     * 显示
     */
    protected void onShow(String compName, String content, String urlDes, String url, String urlDes2,String url2, String tips) {

    }

    /**
     * 隐藏
     */
    protected void onHidden() {

    }


}
