package com.zalteno.ccoocity.ui.im.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The box shown over the chat while a voice message is being recorded: a pulsing microphone and
 * the hint to slide up to cancel.
 */
public class VoiceSendingView extends LinearLayout {

    private final ImageView microphone;
    private ObjectAnimator animator;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(8 * density);
        setBackground(background);

        microphone = new ImageView(context);
        microphone.setImageResource(android.R.drawable.ic_btn_speak_now);
        int size = (int) (64 * density);
        addView(microphone, new LayoutParams(size, size));

        TextView hint = new TextView(context);
        hint.setText("手指上滑，取消发送");
        hint.setTextColor(0xFFFFFFFF);
        hint.setTextSize(13);
        hint.setPadding(0, padding / 2, 0, 0);
        addView(hint);
    }

    public void showRecording() {
        release();
        animator = ObjectAnimator.ofFloat(microphone, "alpha", 1f, 0.3f);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        microphone.setAlpha(1f);
    }
}
