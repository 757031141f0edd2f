/*
 * Fits video frames into a TextureView without distortion. transformVideo builds a matrix that
 * undoes the stretch to the view bounds, centres the frame and scales it by the smaller of the two
 * view-to-video ratios, then applies it with setTransform. It does nothing until the view has a
 * non-zero size, so it has to be called after layout.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**按视频比例缩放画面的TextureView
 */
public class MyTextureView extends TextureView {
    private Matrix matrix;

    public MyTextureView(Context context) {
        super(context);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void transformVideo(int videoWidth, int videoHeight) {

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the width or height is 0, and the ratios below would be meaningless, so
        // the call is skipped.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float scaleX = viewWidth / (float) videoWidth;
        float scaleY = viewHeight / (float) videoHeight;
        // For a 1080x1920 view and 1920x1080 video, scaleX is 0.5625 and scaleY about 1.78, so
        // 0.5625 is used and the frame shows as 1080x607 with bars above and below.
        float maxScale = Math.min(scaleX, scaleY);

        if (this.matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }

        //首先把Video移动到View的中心
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        //把video不失真的放到view中
        matrix.preScale(
                videoWidth / (float) getWidth(),
                videoHeight / (float) getHeight());
        //适应View的大小

        matrix.postScale(
                maxScale,
                maxScale,
                getWidth() / 2,
                getResizedHeight() / 2);
        // postInvalidate requests a redraw and can be called from any thread.
        setTransform(matrix);
        postInvalidate();
    }


    private int fixedHeight;
    private int fixedWidth;
    /**
     * Pivot height for the final scale; while fixedHeight is 0 it falls back to the current view
     * height, so the pivot is the view centre.
     */
    public int getResizedHeight() {
        if(fixedHeight ==0) return getHeight();
        return fixedHeight;
    }
}
