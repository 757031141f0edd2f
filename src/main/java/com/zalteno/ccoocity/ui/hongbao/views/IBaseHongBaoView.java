/*
 * Base FrameLayout for the floating banner. It is clickable and provides empty hooks that
 * subclasses override; IHongBaoManager calls onStart and onReplay.
 */
package com.zalteno.ccoocity.ui.hongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IBaseHongBaoView extends FrameLayout {


    public IBaseHongBaoView(Context context) {
        this(context, null);
    }

    public IBaseHongBaoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IBaseHongBaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A clickable view consumes touches, so taps on the banner do not reach the views behind
        // it.
        setClickable(true);

    }


    /**
     * 预备开始显示回调
     * 将在子类的onReplay()函数之前被调用
     */
    protected void onStart(String compName, String tips) {

    }

    protected void onReplay() {

    }

    protected void onHidden() {

    }

    protected void onShow() {

    }


}
