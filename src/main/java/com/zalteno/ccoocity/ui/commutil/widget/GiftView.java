/*
 * Plays a queue of gift notices one after another, each showing an avatar, a user name and a gift
 * name. setData hands in a list of maps, and startPlay picks the first entry from curPosition on
 * that has no "hasRecord" value of "1". startAnim fills the inflated layout and runs one
 * AnimatorSet on the view itself. When the set ends, the listener marks the entry at curPosition,
 * advances it and sends a message, and MyHandler then calls startPlay again while any entry in the
 * list is still unmarked. stopPlay, which also runs on detach, cancels the set and clears pending
 * messages.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**1 礼物对象，包含头像，用户名和礼物名称
 * 2 从左侧滑入，停留2秒后上划消失
 * 3 播放完后检查是否还有未播放的礼物，有则继续播放
 */
public class GiftView extends LinearLayout {
    public static final String TAG = "---GiftView---";
    private MyHandler handler = new MyHandler(this);
    private  View gifView;
    private SimpleDraweeView head_id;
    private TextView username_tv;
    private TextView gift_tv;
    /**
     * Each map is read for "gift_image", "username" and "gift_name", and gets "hasRecord" set to
     * "1" after it plays, so the maps must accept put; an unmodifiable map would throw there.
     */
    private List<Map<String, String>> mData;
    /**
     * Index where startPlay begins its scan; it only moves forward in onAnimationEnd and goes back
     * to 0 only in setData.
     */
    private  int curPosition = 0;// 当前播放项
    /**
     * True from mAnimatorSet.start() until onAnimationEnd or stopPlay; it stops startPlay from
     * launching a second set over a running one.
     */
    private  boolean isPlaying;
    private AnimatorSet mAnimatorSet;

    public GiftView(Context context) {
        super(context);
        init(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Replaces the queue and rewinds to its start, but neither cancels a running animation nor
     * starts playback; call startPlay for that.
     */
    public void setData(List<Map<String, String>> data){
        this.mData = data;
        curPosition = 0;
    }

    private void init(Context context) {
        // The layout is inflated with no parent, so the layout_ attributes on its root are dropped
        // and addView gives it default LinearLayout parameters.
        gifView   = LayoutInflater.from(context).inflate(R.layout.gift_view, null);
        head_id   = (SimpleDraweeView)gifView.findViewById(R.id.head_id);
        username_tv = (TextView) gifView.findViewById(R.id.username_tv);
        gift_tv = (TextView) gifView.findViewById(R.id.gift_tv);
        this.addView(gifView);
    }


    public void startPlay(){
        setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
        // 1 找未播放的项播放
        if(mData!=null){
            for(int i=curPosition;i<mData.size();i++){
                Map<String, String> map = mData.get(i);
                if(map.containsKey("hasRecord")&&map.get("hasRecord").equals("1")){//已经做过动画了
                    continue;
                }else{//触发动画
                    // If a gift is already animating, the loop still stops at the first unplayed
                    // entry without doing anything; the end listener's message later calls
                    // startPlay again.
                    if(!isPlaying) startAnim(map);
                    break;
                }
            }
        }
    }

    public void stopPlay(){
        LogUtils.showLog(TAG,"---stopPlay---");
        setVisibility(View.GONE);
        if(mAnimatorSet!=null){
            // Listeners are removed before cancel because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would mark an entry as played and send the message that
            // restarts playback.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            isPlaying = false;
        }
        // Drops any queued message so a pending restart cannot call startPlay after the view is
        // hidden.
        if(handler!=null) handler.removeCallbacksAndMessages(null);
    }


    /**
     * Measures the text with no size limit and fixes the layout width to the measured text width,
     * so each label is as wide as its current text on one line.
     */
    private void setLayoutParams(TextView tv){
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        int height =tv.getMeasuredWidth();
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv.getLayoutParams();
        para.width = height;
        tv.setLayoutParams(para);
    }

    /**
     * Builds a fresh AnimatorSet for every gift; mAnimatorSet keeps only the latest so stopPlay
     * can cancel it.
     */
    private void startAnim(Map<String, String> map){
        // 1 填充数据
        if(gifView !=null){
            ImageLoaderTools.displayCircle(map.get("gift_image"),head_id);

            username_tv.setText(map.get("username"));
            gift_tv.setText(map.get("gift_name"));

            setLayoutParams(username_tv);
            setLayoutParams(gift_tv);

            // 2 动画前期准备
            ObjectAnimator animator1;// 横向左---》右
            ObjectAnimator animator2;// 透明度保持不变，用于停留
            ObjectAnimator animator3;// 横向右---》左
            ObjectAnimator animator4;// 纵向  0---》-50
            ObjectAnimator animator5;// 透明度变化

            // 3 组合动画：滑入停留 -> 上划消失 -> 复位
            mAnimatorSet = new AnimatorSet();
            AnimatorSet xywh = new AnimatorSet();
            AnimatorSet xxxx = new AnimatorSet();

            // 左右移动
            animator1 = ObjectAnimator.ofFloat(this, "translationX",
                    -PublicUtils.dip2px(310),
                    PublicUtils.dip2px(10)
            );
            animator1.setDuration(1000);
            animator2 = ObjectAnimator.ofFloat(this, "alpha", 1,1);
            animator2.setDuration(2000);
            // Phase one slides in from 310dp left of the laid-out position to 10dp right of it
            // over 1000 ms, then holds fully opaque for 2000 ms.
            xywh.play(animator1).before(animator2);

            // 上划并且渐渐消失
            animator5 = ObjectAnimator.ofFloat(this, "alpha", 1,0);
            // Moves up 50 px from its laid-out position, ending at translationY -50.
            animator4   = ObjectAnimator.ofFloat(this, "translationY",0,-50);
            // The duration set on the AnimatorSet applies to both children, so the fade to 0 and
            // the 50 px rise each take 600 ms.
            xxxx.setDuration(600);
            xxxx.play(animator5).with(animator4);

            // 隐藏后返回
            AnimatorSet xxxf = new AnimatorSet();
            animator3 = ObjectAnimator.ofFloat(this, "translationX",0,
                    -PublicUtils.dip2px(310)
            );
            animator4   = ObjectAnimator.ofFloat(this, "translationY",0,0);
            animator5 = ObjectAnimator.ofFloat(this, "alpha", 0,1);
            xxxf.play(animator3).with(animator5).with(animator4);

            // A near-instant reset: back to -310dp on the left, alpha 1, translationY 0. The
            // next gift then starts from the same state.
            xxxf.setDuration(10);
            // The sequence is slide-and-hold, then rise-and-fade, then reset, about 1000 + 2000 +
            // 600 + 10 = 3610 ms per gift.
            mAnimatorSet.play(xxxx).before(xxxf).after(xywh);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 1 状态还原
                    isPlaying = false;
                    // 2 当前播放完的项做标记处理
                    if(mData!=null&&curPosition>=0&&curPosition<mData.size()){
                        Map<String, String> map = mData.get(curPosition);
                        map.put("hasRecord", "1");
                        curPosition++;
                    }
                    // 3 检查还有没有未播放记录，有则更新
                    handler.sendEmptyMessage(100);
                }
                @Override
                public void onAnimationCancel(Animator animation) {}
            });
            mAnimatorSet.start();
            isPlaying = true;
        }
    }

    /**
     * Static, and holding the view only through a WeakReference, so a queued message does not keep
     * a discarded GiftView reachable; it ignores msg.what.
     */
    private static class MyHandler extends Handler {
        WeakReference<GiftView> ref;

        public MyHandler(GiftView view) {
            this.ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftView view = ref.get();
            if(view!=null&&view.mData!=null) {
                boolean hasUnplayed = false;
                // This check scans the whole list, not only the part from curPosition on; if every
                // entry is marked, only the inner gift layout is hidden.
                for (Map<String, String> map : view.mData) {
                    if (map.containsKey("hasRecord") && map.get("hasRecord").equals("1")) {
                    } else {
                        hasUnplayed = true;
                        break;
                    }
                }
                if (hasUnplayed) view.startPlay();
                else view.gifView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }
}
