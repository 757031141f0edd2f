/*
 * Floating red-envelope banner that inflates its layout into itself and wires two taps. Tapping
 * the catch image opens HongBaoScanActivity and takes the banner away through the IHongBaoManager
 * singleton. Tapping the close icon shows HongBaoCloseDialog over the activity found by
 * reflection. IHongBaoManager calls onStart with sponsor and tip texts; onStart fills in defaults
 * for empty values, reveals the close icon after 20 seconds and then runs onReplay. onReplay plays
 * the entry animation on the banner part and starts an endless pulse on the catch image.
 */
package com.zalteno.ccoocity.ui.hongbao.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.hongbao.HongBaoCloseDialog;
import com.zalteno.ccoocity.ui.hongbao.HongBaoScanActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class HongBaoViews extends IBaseHongBaoView {
    /**
     * Bound to the main looper, so the delayed reveal of the close icon runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int state = 0;
    private TextView tvCatchHongBao, tvHongBaoFrom;
    private ImageView ivCloseHongBao, ivCatchHongBao;
    private FrameLayout fl_hongbao_part;

    public HongBaoViews(Context context) {
        this(context, R.layout.hongbao_float_layout);
    }


    /**
     * Passing this as the inflate root attaches the layout's children directly to the banner, so
     * the findViewById calls in initView find them.
     */
    public HongBaoViews(Context context, int resource) {
        super(context, null);


        inflate(context, resource, this);
        initView();
    }

    private void initView() {
        fl_hongbao_part = findViewById(R.id.fl_hongbao_part);
        tvCatchHongBao = findViewById(R.id.tvCatchHongBao);
        tvHongBaoFrom = findViewById(R.id.tvHongBaoFrom);
        ivCloseHongBao = findViewById(R.id.ivCloseHongBao);
        ivCatchHongBao = findViewById(R.id.ivCatchHongBao);
        initEvent();

    }

    private void initEvent() {
        ivCatchHongBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HongBaoScanActivity.class);
                getContext().startActivity(intent);
                // hidden only removes the banner while it is attached to a window and a container
                // is set.
                IHongBaoManager.get().hidden();
            }
        });

        ivCloseHongBao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentAC returns null when no unpaused activity record is found or
                // reflection fails, and that value goes straight to the dialog.
                HongBaoCloseDialog customDialog = new HongBaoCloseDialog(getCurrentAC());
                customDialog.show();
            }
        });

    }

    /**
     * Reads ActivityThread's mActivities map by reflection and returns the activity of the first
     * record whose paused flag is false. Map order decides which one wins when several are
     * unpaused. Every reflection failure is printed and ends in null.
     */
    private Activity getCurrentAC() {
        try {
            Class c1 = Class.forName("android.app.ActivityThread");
            Object object = c1.getMethod("currentActivityThread").invoke(null);
            Field field = c1.getDeclaredField("mActivities");
            field.setAccessible(true);
            Map map = (Map) field.get(object);
            for (Object record : map.values()) {
                Class c2 = record.getClass();
                Field paused = c2.getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activityF = c2.getDeclaredField("activity");
                    activityF.setAccessible(true);
                    Activity mActivity = (Activity) activityF.get(record);
                    return mActivity;
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStart(String compName, String tips) {
        super.onStart(compName, tips);
        // A null or empty company name falls back to a sponsor line built from the city name.
        if (TextUtils.isEmpty(compName)) {
            tvHongBaoFrom.setText("本红包由" + PublicUtils.getCityName() + "独家赞助");
        } else {
            tvHongBaoFrom.setText(compName);

        }

        if (TextUtils.isEmpty(tips)) {
            tvCatchHongBao.setText("您有个红包待领取");
        } else {

            tvCatchHongBao.setText(tips);
        }


        // 20 * 1000 ms keeps the close icon hidden for the first 20 seconds of each onStart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCloseHongBao.setVisibility(VISIBLE);
            }
        }, 20 * 1000);
        // Runs after the texts are set, so the entry animation shows the final content.
        onReplay();
    }

    @Override
    protected void onReplay() {
        super.onReplay();
        Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_hongbao_show);
        fl_hongbao_part.startAnimation(translateAnimation);

        //进入动画结束，清除掉动画
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the entry animation once it ends leaves the part at its laid-out
                // position.
                fl_hongbao_part.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Scales from 1.0 to 0.8 about the image's center (0.5 of its own size on each axis).
        // Reverse mode with infinite repeats gives a shrink and grow pulse of 500 ms each way.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        scaleAnimation.setRepeatCount(Animation.INFINITE);
        ivCatchHongBao.startAnimation(scaleAnimation);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }
}
