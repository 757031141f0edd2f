/*
 * A small window at the top of the screen that shows a title and opens a stored Intent when
 * tapped. It needs an extra "list" with a String title at index 0 and an Intent at index 1.
 * onCreate sets up the window, builds the scale animators on lay, and plays the show animation. A
 * background thread then posts message 2 after 10.5 s to start the hide animation, and message 1
 * after another 1.5 s to finish.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;

public class PushCircleActivity extends Activity {
    private LinearLayout lay;
    private TextView mTextView;
    private AnimatorSet mShowAnimatorSet;
    private AnimatorSet mHideAnimatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // x of -350 moves the window from its top-gravity position, and a dimAmount of 0 keeps the
        // screen behind it undimmed.
        layoutParams.x = -350;
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
        setContentView(R.layout.pushwindow_item);
        findViewById(R.id.main_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            // This overrides the earlier false, so outside touches close the window from here on.
            setFinishOnTouchOutside(true);
            // A missing extra or the wrong type throws here. The exception is caught, so there is
            // no title, no tap handler on lay and no timer, and only main_lay or an outside touch
            // closes the window.
            final ArrayList<Object> list = (ArrayList<Object>) this.getIntent().getExtras().getSerializable("list");
            lay = (LinearLayout) findViewById(R.id.lay);
            mTextView = (TextView) findViewById(R.id.title_text);
            // This must run after lay is found, because every animator targets lay.
            setAnimator();

            String mus = (String) list.get(0);
            // The title is shown twice, separated by a space: "News" becomes "News News".
            mTextView.setText(mus + " " + mus);
            mTextView.setFocusable(true);
            mTextView.requestFocus();
            lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = (Intent) list.get(1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            showAnimator();
            new Thread(new MyThread()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setAnimator() {

        mShowAnimatorSet = new AnimatorSet();
        // Both axes scale 0 to 1.2 to 1.0 over 750 ms, growing past full size before settling.
        Animator[] animators = new Animator[]{ObjectAnimator.ofFloat(lay, "scaleX", 0.0f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(lay, "scaleY", 0.0f, 1.2f, 1.0f)};
        mShowAnimatorSet.playTogether(animators);
        mShowAnimatorSet.setDuration(750);

        mHideAnimatorSet = new AnimatorSet();
        // The hide animation shrinks both axes from 1.0 to 0 over 550 ms.
        Animator[] animators1 = new Animator[]{ObjectAnimator.ofFloat(lay, "scaleX", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(lay, "scaleY", 1.0f, 0.0f)};
        mHideAnimatorSet.playTogether(animators1);
        mHideAnimatorSet.setDuration(550);

    }

    /**
     * The field is created on the main thread while the activity is built, so messages are handled
     * there and can run animators and call finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // what 2 starts the hide animation; any other value closes the activity.
            if (msg.what == 2) {
                mHideAnimatorSet.start();
            } else {
                finish();
            }
        }

    };

    public void showAnimator() {
        mShowAnimatorSet.start();
    }


    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                // The timeline is 10.5 s shown, then the 550 ms hide, then finish 1.5 s after the
                // hide starts, about 12 s in total.
                Thread.sleep(10500);
                Message msg1 = new Message();
                msg1.what = 2;
                handler.sendMessage(msg1);
                Thread.sleep(1500);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


}
