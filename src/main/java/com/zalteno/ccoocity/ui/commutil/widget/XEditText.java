package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText that passes taps on its left or right compound drawable to listeners.
 */
public class XEditText extends EditText {

    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context,  AttributeSet attrs) {
        super(context,attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * 图片左侧的点击事件
     * @param leftListener
     */
    public void setDrawableLeftListener(DrawableLeftListener leftListener) {
        this.mLeftListener = leftListener;
    }

    /**
     * 图片右侧的点击事件
     * @param rightListener
     */
    public void setDrawableRightListener(DrawableRightListener rightListener) {
        this.mRightListener = rightListener;
    }

    /**
     * 右侧图片点击事件的接口
     */
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    /**
     * 左侧图片点击事件的接口
     */
    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    /**
     * 复合图标的下标
     */
     final int DRAWABLE_LEFT = 0;
     final int DRAWABLE_TOP = 1;
     final int DRAWABLE_RIGHT = 2;
     final int DRAWABLE_BOTTOM = 3;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked. A hit on a drawable consumes it, so the field does not also
        // handle that tap.
        if (event.getAction()==MotionEvent.ACTION_UP) {

            //添加右侧点击图标事件
            if (mRightListener!=null) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable.
                Drawable drawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                // The right zone is the drawable's width up to getWidth(), compared with the
                // view-local X. It is checked before the left zone, so it wins if both match.
                if (drawable!=null&&event.getX()>=(getWidth()-drawable.getBounds().width())) {
                    mRightListener.onDrawableRightClick(this);
                    return true;
                }
            }

            //添加左侧点击图标事件
            if (mLeftListener!=null) {
                Drawable drawable = getCompoundDrawables()[DRAWABLE_LEFT];

                if (drawable!=null) {
                    // The left zone ends at the drawable width plus the left padding, in
                    // view-local X; e.g. width 48, padding 16 gives 64.
                    float drawableRight = drawable.getBounds().width()+getPaddingLeft();
                    if (event.getX()<=drawableRight) {
                        mLeftListener.onDrawableLeftClick(this);
                        return true;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
