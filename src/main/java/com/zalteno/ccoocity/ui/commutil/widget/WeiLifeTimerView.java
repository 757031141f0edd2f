/*
 * Shows a countdown in seconds split into day, hour, minute and second fields. setDownTime stores
 * the length, and startDownTime ticks once per second on the main thread, showing the remaining
 * time on each tick. When the ticks finish or fail, a 1.5 s timer calls the registered CallBack.
 * stop cancels the ticks and hides the view, and detaching cancels both ticker and timer.
 * setDownTime must come before startDownTime, since the start reads countTimeLength.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class WeiLifeTimerView extends FrameLayout {
    private TextView hintTv;
    private TextView dayTv;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;

    /**
     * 总时间
     */
    private long countTimeLength;
    /**
     * 剩余时间
     */
    private long currentTimeLength;

    /**
     * Per-second ticker; each startDownTime call disposes the previous one before replacing it.
     */
    private Disposable disposable;
    /**
     * Pending completion timer; stop leaves it running, so a callback already scheduled still
     * fires.
     */
    private Disposable delayRefresh;

    public WeiLifeTimerView(Context context) {
        super(context);
        init(context);
    }

    public WeiLifeTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeiLifeTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_weilife_timer, this);
        hintTv = (TextView)findViewById(R.id.hintTv);
        dayTv = (TextView)findViewById(R.id.dayTv);
        hourTv = (TextView)findViewById(R.id.hourTv);
        minuteTv = (TextView)findViewById(R.id.minuteTv);
        secondTv = (TextView)findViewById(R.id.secondTv);

    }

    public void setHintText(String hintText){
        if(hintText == null){
            hintText = "";
        }
        if(hintTv != null){
            hintTv.setText(hintText);
        }
    }

    /**
     * 设置时间(单位 秒)
     * @param downTime
     */
    public void setDownTime(long downTime){
        // Zero and negative values clamp to 0, which makes startDownTime stop the old ticker and
        // return with no ticks and no callback.
        if(downTime < 1){
            downTime = 0;
        }
        countTimeLength = downTime;

        currentTimeLength = downTime;
    }

    /**
     * 开始倒计时
     */
    public void startDownTime(){

        if(disposable != null){
            disposable.dispose();
        }

        if(countTimeLength < 1){
            return;
        }

        // Emits 0 to count-1, the first at once, so the display reads count down to 1 and never 0.
        // For example, count 3 shows 3, 2 and 1 at 0, 1 and 2 s, completes after the last tick,
        // and the callback follows about 1.5 s later.
        disposable = Flowable.intervalRange(0,countTimeLength,0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    long currentTime = countTimeLength - aLong;
                    currentTimeLength = currentTime;
                    // Display errors are caught here so one bad tick does not end the countdown.
                    try {
                        resetText(currentTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .doOnComplete(()->{
                    delayRefreshTask();
                })
                .subscribe(aLong -> {

                }, throwable -> {
                    delayRefreshTask();
                });
    }



    private CallBack mCallBack;
    public interface CallBack{
        void complate();
    }

    /**
     * 延迟 刷新
     */
    private void delayRefreshTask(){
        // Disposes any earlier pending timer so only the latest completion triggers the callback.
        if(delayRefresh != null){
            delayRefresh.dispose();
        }
        delayRefresh = Flowable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The callback runs whether the timer succeeds or errors.
                    if(mCallBack != null){
                        mCallBack.complate();
                    }
                }, throwable -> {
                    if(mCallBack != null){
                        mCallBack.complate();
                    }
                });
    }


    /**
     * 隐藏倒计时
     */
    public void stop(){
        if(disposable != null){
            disposable.dispose();
        }

        setVisibility(GONE);
    }



    /**
     * 重置时间显示
     * @param currentTime
     */
    private void resetText(long currentTime){
        // 总剩余 日
        long remainDay = currentTime / (60 * 60 * 24);
        // 剩余 时
        long remainHour = (currentTime % (60 * 60 * 24)) / (60 * 60);
        // 剩余 分
        long remainMinute = (currentTime % (60 * 60)) / 60;
        // 剩余 秒值
        long remainSecond = (currentTime % 60);

        // Example: 90061 s gives 1 day (86400), 1 hour from the 3661 left, 1 minute from 90061 %
        // 3600 = 61, and 1 second, shown as 1, 01, 01, 01. Days are not padded; hours, minutes and
        // seconds below 10 get a leading zero, and 0 shows as 00.
        if(remainDay == 0){
            dayTv.setText("0");

        }else{
            dayTv.setText(remainDay+"");
        }


        if(remainHour < 10){
            if(remainHour > 0) {
                hourTv.setText("0" + remainHour);
            }else{
                hourTv.setText("00");
            }
        }else{
            hourTv.setText(remainHour+"");
        }


        if(remainMinute < 10){
            if(remainMinute > 0) {
                minuteTv.setText("0" + remainMinute);
            }else{
                minuteTv.setText("00");
            }
        }else{
            minuteTv.setText(remainMinute+"");
        }


        if(remainSecond < 10){
            if(remainSecond > 0) {
                secondTv.setText("0" + remainSecond);
            }else{
                secondTv.setText("00");
            }
        }else{
            secondTv.setText(remainSecond+"");
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(disposable != null){
            disposable.dispose();
        }
        if(delayRefresh != null){
            delayRefresh.dispose();
        }
    }

    public void setCallBack(WeiLifeTimerView.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
