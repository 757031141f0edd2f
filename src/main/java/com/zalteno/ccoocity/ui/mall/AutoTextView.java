/*
 * A TextSwitcher that shows one line of text and animates each text change as a 3D flip about the
 * horizontal axis. It builds its own TextView children through makeView. It keeps two pairs of
 * flip animations, one flipping upward and one flipping downward. next and previous install one
 * pair as the in/out animations, so the call must come before setText for that change to use the
 * chosen direction. The inner Rotate3dAnimation rotates through Camera while sliding the view
 * vertically, pivoting on the centre of the switcher.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalteno.ccoocity.ui.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;


    /**
     * The four animations are built once in init and reused. next and previous compare against
     * these exact instances, so they must not be replaced by new objects.
     */
    private Rotate3dAnimation mInUp;
    private Rotate3dAnimation mOutUp;
    private Rotate3dAnimation mInDown;


    private Rotate3dAnimation mOutDown;
    private float mHeight;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the obtained array becomes mHeight, with 36 px as the fallback when the
        // attribute is absent; the array is recycled straight after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{10, 20, 30});
        mHeight = a.getDimension(0, 36);
        a.recycle();
        mContext = context;

        init();
    }

    private void init() {
        setFactory(this);
        // Each in-animation ends at 0 degrees (flat) and each out-animation starts there; the up
        // pair runs -90→0 in and 0→90 out, and the down pair uses the opposite signs.
        mInUp = createAnim(-90, 0, true, true);
        mOutUp = createAnim(0, 90, false, true);
        mInDown = createAnim(90, 0, true, false);
        mOutDown = createAnim(0, -90, false, false);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    /**
     * 创建翻转动画
     *
     * @param from   起始角度
     * @param to     结束角度
     * @param turnIn true为翻入, false为翻出
     * @param turnUp true为向上翻转, false为向下翻转
     * @return Rotate3dAnimation
     */
    private Rotate3dAnimation createAnim(float from, float to, boolean turnIn, boolean turnUp) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, turnIn, turnUp);
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        // AccelerateInterpolator squares the elapsed fraction, so halfway through the 800 ms mInUp
        // is at -90 + 90 × 0.25 = -67.5 degrees.
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        // The typeface is loaded from assets again for each child the factory creates.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "font/syshan.otf");
        t.setTypeface(typeFace);
        t.setTextColor(getResources().getColor(R.color.color_666));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        t.setMaxLines(1);
        return t;
    }

    public void previous() {
        // This only picks the direction for the next text change; the identity checks skip
        // reinstalling an animation that is already set.
        if (getInAnimation() != mInDown) {
            setInAnimation(mInDown);
        }

        if (getOutAnimation() != mOutDown) {
            setOutAnimation(mOutDown);
        }
    }

    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }

        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private float mCenterX, mCenterY;
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private Camera mCamera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean turnIn, boolean turnUp) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int w, int h, int parentWidth, int parentHeight) {
            super.initialize(w, h, parentWidth, parentHeight);
            mCamera = new Camera();
            // The centre comes from the enclosing switcher's size, not from w and h, using integer
            // halves (height 41 gives 20).
            mCenterY = getHeight() / 2;
            mCenterX = getWidth() / 2;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // The angle moves linearly with the interpolated time between the two end angles.
            float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            final int direction = mTurnUp ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            camera.save();

            // Incoming views slide from -direction × centerY to 0 and outgoing ones from 0 to
            // direction × centerY; with centerY 20 and turning up, an incoming view starts at y =
            // -20.
            if (mTurnIn) {
                camera.translate(0.0f, direction * mCenterY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, direction * mCenterY * (interpolatedTime), 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting by -centre before and +centre after makes the rotation pivot on the view's
            // middle instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
