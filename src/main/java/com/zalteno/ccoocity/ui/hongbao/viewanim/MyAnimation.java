/*
 * Rotates a view one full turn around its vertical center axis every 800 ms, repeating forever at
 * a steady speed. On the first repeat it calls the registered CallRed once, unless isFistRepeat
 * was already true.
 */
package com.zalteno.ccoocity.ui.hongbao.viewanim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class MyAnimation extends Animation {
    int center_X;
    int center_Y;
    Camera camera = new Camera();
    public boolean isFistRepeat = false;


    private CallRed mCallRed;

    public void setCallRed(CallRed mCallRed) {
        this.mCallRed = mCallRed;
    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the view's own center, so a 200 px wide view turns around x = 100.
        this.center_X = width / 2;
        this.center_Y = height / 2;
        setDuration(800);
        setRepeatCount(Animation.INFINITE);
        setInterpolator(new LinearInterpolator());
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
                // The flag is set after the first repeat, so later repeats skip the callback.
                if (!isFistRepeat) {
                    if (null != mCallRed) {
                        mCallRed.callRed();
                    }
                }
                isFistRepeat = true;
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // Saving and restoring the shared Camera keeps each frame's rotation from adding onto the
        // last.
        camera.save();
        // With the linear interpolator, halfway through the 800 ms, interpolatedTime is 0.5,
        // giving 180 degrees.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // Shifting the center to the origin before the camera matrix and back after it makes the
        // turn happen around the center, not the left edge.
        matrix.preTranslate(-center_X, -center_Y);
        matrix.postTranslate(center_X, center_Y);
        camera.restore();
    }

    public interface CallRed {
        void callRed();
    }

}
