/*
 * A custom FrameLayout that inflates a layout with a circular progress view, an image and a tip
 * label, and reacts when the progress finishes. startProgress runs the countdown. On finish the
 * image switches, the finished flag is set and, if reward is allowed, the container pulses without
 * end. setCanReward(false) and stopAnim cancel that pulse. stopAnim(true) restarts the countdown
 * only after setFinish(false) clears the flag.
 */
package com.zalteno.ccoocity.ui.redpart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class RedView extends FrameLayout {


    private CircleProgressView mCpvPro;
    private ImageView mIvRedView;
    private TextView mTvRedTips;
    private FrameLayout fl_red_con;
    /**
     * Kept so the pulse can be cancelled later; null whenever no pulse is running.
     */
    private ScaleAnimation scaleAnimation;
    private Context mContext ;
    private RedListener mRedListener ;
    /**
     * Checked in onFinish to decide whether the pulse starts; true until setCanReward changes it.
     */
    private Boolean isReward = true ;

    public void setmRedListener(RedListener redListener) {
        mRedListener = redListener;
    }

    interface RedListener  {
        void onTipClick();

        void onRewardClick();
    }


    public RedView(Context context) {
        this(context, null);
    }

    public RedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context ;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_read_pro, this, true);
        mCpvPro = (CircleProgressView) view.findViewById(R.id.progress_circle);
        mIvRedView = (ImageView) view.findViewById(R.id.iv_red_view);
        mTvRedTips = (TextView) view.findViewById(R.id.tv_red_tip);
        fl_red_con = (FrameLayout) view.findViewById(R.id.fl_red_con);

        initLis();
    }

    /**
     * Set by the finish callback or setFinish; while true, startProgress does nothing.
     */
    private boolean isFihish = false;

    private void initLis() {
        // Default time, halved by setProTime, so the progress view receives 10.
        setProTime(20);
        mCpvPro.setCircleProgressListener(new CircleProgressView.CircleProgressListener() {

            @Override
            public void onFinish() {
                mIvRedView.setImageResource(R.drawable.ic_red_open);
                isFihish = true;
                if (isReward) {
                    mTvRedTips.setText("待领取");
                    // Scales from full size to 80% around the centre. With REVERSE and INFINITE
                    // repeats, each 300 ms half alternates shrinking and growing, giving a steady
                    // pulse.
                    scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(Animation.INFINITE);
                    fl_red_con.startAnimation(scaleAnimation);
                }

            }

            @Override
            public void onStop() {

            }
        });
    }

    //设置有多少个数进度
    public void setProgress(int progress) {
        mCpvPro.setProgress(progress);
    }

    public boolean getFinish(){
        return  isFihish ;
    }

    //设置进度的时间
    public void setProTime(int times) {
        // Passes half the given value: setProTime(20) calls setTIME(10); odd values round down, so
        // 5 gives 2.
        mCpvPro.setTIME(times / 2);
    }

    //设置红包的提示
    public void setTip(String tips) {
        mTvRedTips.setText(tips);
    }

    //开始倒计时
    public void startProgress() {
        if (isFihish) {
            return;
        }
        mIvRedView.setImageResource(R.drawable.ic_red);
        mCpvPro.start();
        mTvRedTips.setText("抢红包");
    }


    //设置自己有没有资格领取的红包  自己不能领取，则自己设置为 false
    public void setCanReward(boolean isReward) {
        this.isReward = isReward;
        if (!isReward) {
            // Only the false case acts here; passing true just lets the next finish start the
            // pulse.
            mCpvPro.setError();
            if (scaleAnimation != null) {
                // Clearing and nulling the animation lets stopAnim and this method see that no
                // pulse remains.
                fl_red_con.clearAnimation();
                scaleAnimation.cancel();
                scaleAnimation = null;
            }
        }
    }

    //设置 红包可以随时停止, 设置这个后才能停止， 停止后需要开始调用 start
    public void setCanStop() {
        mCpvPro.setCanStop(true);
    }

    //重置动画
    public void stopAnim(boolean reStart) {
        if (scaleAnimation != null) {
            fl_red_con.clearAnimation();
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (reStart) {
            // Does nothing while the finished flag is still true.
            startProgress();
        }
    }

    //设置是否已完成
    public void setFinish(boolean isFinish) {
        isFihish = isFinish;
    }
}
