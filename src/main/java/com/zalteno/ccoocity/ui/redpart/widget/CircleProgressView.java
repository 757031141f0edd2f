/*
 * Draws a circular gauge: a filled background disc, a fixed 240-degree track arc starting at 150
 * degrees, and a progress arc whose sweep in degrees is mProgress. init reads styled attributes
 * into three paints, onMeasure fits the arc rectangle to the padded view, and onDraw paints the
 * three layers in that order. start() animates mProgress from its current value to 240 with a
 * ValueAnimator, redrawing each frame, then reports onFinish and calls stop(). stop() cancels the
 * animator and reports onStop; setError pins the arc full and blocks later starts.
 */
package com.zalteno.ccoocity.ui.redpart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zalteno.ccoocity.ui.R;

import java.lang.reflect.Field;

/**
 * 自定义圆环支持动画绘制线条
 */
public class CircleProgressView extends View {
    /**
     * Duration in milliseconds for a full 0-to-240 sweep; the default 300000 is five minutes, and
     * a partial sweep gets a proportional share.
     */
    private int TIME = 300000;
    private Paint mBgPaint;//圆形背景画笔
    private Paint mBackCirPaint;//背景圆弧画笔
    private Paint mProgPaint;//进度圆弧画笔
    private RectF mRectF;//圆弧的矩形区域对象
    /**
     * Android measures angles clockwise from three o'clock, so the arc runs from lower left over
     * the top to 30 degrees at lower right, leaving a 120-degree gap at the bottom.
     */
    private int startAngral = 150;//圆弧开始的角度
    private int swapAngral = 240;//圆弧扫过的角度
    private int[] mColorArray;
    private int startColor, firstColor;
    private boolean mProgColorSet = false;//调用者已设置进度颜色，onDraw不再覆盖
    private float unitAngle;//单位数值所代表的角度大小
    private int mProgress;//进度,用于控制绘制的圆弧进度
    private ValueAnimator anim;//动画
    private boolean mCanStop = false;
    /**
     * Set only by setError; once true, start() returns at once and onFinish is not delivered.
     */
    private boolean isError = false;

    public void setCircleProgressListener(CircleProgressListener circleProgressListener) {
        mCircleProgressListener = circleProgressListener;
    }

    private CircleProgressListener mCircleProgressListener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化对象
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index into the CircleProgressView styleable array, so the indices
        // must follow the declared attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        //圆背景
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(ta.getColor(2, Color.LTGRAY));
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        //背景圆弧
        mBackCirPaint = new Paint();
        mBackCirPaint.setStyle(Paint.Style.STROKE);
        mBackCirPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackCirPaint.setAntiAlias(true);
        mBackCirPaint.setDither(true);
        mBackCirPaint.setStrokeWidth(ta.getDimension(1, 5));
        mBackCirPaint.setColor(ta.getColor(0, Color.LTGRAY));
        //进度圆弧
        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(ta.getDimension(7, 5));
        mProgPaint.setColor(ta.getColor(4, Color.BLUE));
        startColor = ta.getColor(6, Color.WHITE);
       firstColor = ta.getColor(5, Color.WHITE);
        // Both gradient colors default to white; the two-color array is kept only when neither was
        // changed from that default.
        if (startColor != Color.WHITE && firstColor != Color.WHITE) {
            mColorArray = new int[]{startColor, firstColor};
        } else {
            mColorArray = null;
        }
        mProgress = ta.getInteger(8, 0);
        mCanStop = ta.getBoolean(3, false);

        ta.recycle();//回收资源
        //将value先转化为角度
        int value = swapAngral;
        // 240 / 100.0 gives 2.4 degrees per unit on a 0-100 scale.
        unitAngle =(float) (value / 100.0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取控件的宽度和高度
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        //圆形的直径以宽高的最小值为标准
        int diameter = width > height ? height : width;
        // Shrinking by the wider stroke leaves half a stroke of room on each side, so the arc is
        // not clipped. Example: 200x100 content with strokes 5 and 10 gives diameter 100 - 10 =
        // 90.
        diameter = (int) (diameter - (mBackCirPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ?
                mBackCirPaint.getStrokeWidth() : mProgPaint.getStrokeWidth())); //减去较宽的线宽
        //根据圆的直径和padding值计算出对外矩形的左和上的偏移量
        int left = getPaddingLeft() + (width - diameter) / 2;
        int top = getPaddingTop() + (height - diameter) / 2;
        //对外圆的矩形区域
        mRectF = new RectF(left, top, left + diameter, top + diameter);
        // onDraw replaces this shader with its sweep gradient unless mProgColorSet is true, so
        // this linear gradient is kept only after a gradient variant of setProgColor has set that
        // flag.
        if (mColorArray != null && mColorArray.length > 1) {
            Shader mShader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
            mProgPaint.setShader(mShader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc uses the full view size and ignores padding, unlike the arcs, which use mRectF.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F, mBgPaint);//绘制圆形背景
        canvas.drawArc(mRectF, startAngral, swapAngral, false, mBackCirPaint);//绘制背景圆弧
        float x = getWidth() / 2;
        float y = getHeight() / 2;
        //创建梯度渲染
        Shader mShader = new SweepGradient(x, y, new int[]{firstColor, startColor}, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(130, x, y);
        mShader.setLocalMatrix(matrix);

        if (!mProgColorSet) {
            mProgPaint.setShader(mShader);
        }

        // mProgress is the sweep in degrees, from 0 up to 240, and briefly more while the
        // overshoot animation runs.
        canvas.drawArc(mRectF, startAngral, mProgress, false, mProgPaint);//绘制动态圆弧


    }

    /**
     * 获取进度
     *
     * @return 当前进度
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 将进度设为整段圆弧并重绘，传入值不使用
     */
    public void setProgress(int mScanAngle) {
        this.mProgress = swapAngral;
        invalidate();
    }

    public void setTIME(int TIME) {
        // The argument is scaled by 10000, so setTIME(30) gives 300000 ms, the same as the
        // default.
        this.TIME = TIME*10000;
    }

    /**
     * 为true时，start后5秒自动停止
     */
    public void setCanStop(boolean canStop) {
        mCanStop = canStop;
    }
    /**
     * Delegates to start(); the action string is not read.
     */
    public void start(String action) {
       start();
    }
    /**
     * 停止动画
     */
    public void stop() {
        if (anim != null) {
            if (anim.isRunning()) {
                anim.cancel();//停止动画
            }
            anim = null;
        }
        // onStop fires on every call, even when no animation exists, and also right after
        // onFinish, because the update listener calls stop().
        if (null != mCircleProgressListener) {
            mCircleProgressListener.onStop();
        }
    }
    /**
     * Resumes from the current mProgress, so a start() after stop() continues the arc rather than
     * beginning again, unless the arc is already full.
     */
    public void start() {
        if (isError)//如果有异常
            return;
        if (mCanStop) {
            //取消所有消息，重新发出
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 5000);//5秒后停止
        }
        if (anim != null && anim.isRunning()) {//动画存在且正在进行
            //如果动画正在进行,直接返回
            return;
        }
        // A full arc is reset to 0 and start() is called again, so a finished gauge replays from
        // empty.
        if (this.mProgress >= swapAngral) {
            if (anim == null) {
                stop();
                this.mProgress = 0;
                start();
            } else if (anim != null && anim.isRunning()) {
                stop();
                this.mProgress = 0;
                start();
            }
            return;
        }
        anim = ValueAnimator.ofInt(this.mProgress, swapAngral);
        anim.setInterpolator(new OvershootInterpolator());//弹性效果
        // Duration is proportional to the remaining sweep: with TIME 300000 and mProgress 120,
        // (240 - 120) * 300000 / 240 = 150000 ms.
        anim.setDuration((swapAngral-this.mProgress) * TIME / swapAngral);//动画时间
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // OvershootInterpolator pushes the value past 240 before it settles back, so
                // mProgress can briefly exceed the track.
                CircleProgressView.this.mProgress = (int) valueAnimator.getAnimatedValue();//让Animator知道progress的每一步变化,并告知绘制进程.
                invalidate();
                //当进度到达最终值的时候停止动画
                if (CircleProgressView.this.mProgress == swapAngral) {
                    if (!isError && null != mCircleProgressListener) {
                        mCircleProgressListener.onFinish();
                    }
                    stop();
                }
            }
        });
        anim.start();
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    interface CircleProgressListener {
        void onFinish();

        void onStop();
    }

    /**
     * 实现颜色的线性变化
     *
     * @param ratio      变化系数(0~1)
     * @param startColor 开始颜色(@ColorInt)
     * @param endColor   结束颜色(@ColorInt)
     * @return 返回变换后的颜色(@ColorInt)
     */
    public int getGradient(float ratio, int startColor, int endColor) {
        // Only ratios above 1 are clamped. Each channel is interpolated and truncated; for
        // example, ratio 0.5 from red 0 to 255 gives (int) 127.5 = 127.
        if (ratio > 1f) {
            ratio = 1f;
        }
        int a1 = Color.alpha(startColor);
        int r1 = Color.red(startColor);
        int g1 = Color.green(startColor);
        int b1 = Color.blue(startColor);
        int a2 = Color.alpha(endColor);
        int r2 = Color.red(endColor);
        int g2 = Color.green(endColor);
        int b2 = Color.blue(endColor);
        int a3 = (int) (a1 + ratio * (a2 - a1));
        int r3 = (int) (r1 + ratio * (r2 - r1));
        int g3 = (int) (g1 + ratio * (g2 - g1));
        int b3 = (int) (b1 + ratio * (b2 - b1));
        return Color.argb(a3, r3, g3, b3);
    }

    public void setError() {
        // Pins the arc at full sweep and sets isError, which is not cleared anywhere here, so
        // later start() calls do nothing. postInvalidate lets this be called off the UI thread.
        this.mProgress = swapAngral;
        this.isError = true;
        postInvalidate();
    }


    /**
     * 设置背景弧线宽度
     */
    public void setBackWidth(int width) {
        mBackCirPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置背景弧线颜色
     */
    public void setBackColor(@ColorRes int color) {
        mBackCirPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * 设置进度弧线宽度
     */
    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度弧线颜色
     */
    public void setProgColor(@ColorRes int color) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), color));
        // Clearing the shader and the array, then setting mProgColorSet, keeps both onMeasure and
        // onDraw from replacing the solid color with a gradient.
        mProgPaint.setShader(null);
        mColorArray = null;
        mProgColorSet = true;
        invalidate();
    }

    /**
     * 实现颜色的渐变
     *
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     */
    public void setProgColor(@ColorRes int startColor, @ColorRes int endColor) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColor), ContextCompat.getColor(getContext(), endColor)};
        // The gradient runs vertically from y 0 to y equal to the measured width and is mirrored
        // beyond that.
        Shader mShader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
        mProgPaint.setShader(mShader);
        mProgColorSet = true;
        invalidate();
    }

    /**
     * 实现多种颜色的渐变
     *
     * @param colorArray 颜色
     */
    public void setProgColor(@ColorRes int[] colorArray) {
        // Null or single-entry arrays are ignored: nothing changes and no redraw is requested.
        if (colorArray != null && colorArray.length >= 2) {
            mColorArray = new int[colorArray.length];
            for (int i = 0; i < colorArray.length; i++) {
                mColorArray[i] = ContextCompat.getColor(getContext(), colorArray[i]);
            }
            Shader mShader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
            mProgPaint.setShader(mShader);
            mProgColorSet = true;
            invalidate();
        }
    }

    private void resetDurationScale() {
        try {
            getField().setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Field getField() throws NoSuchFieldException {
        Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
        field.setAccessible(true);
        return field;
    }
}
