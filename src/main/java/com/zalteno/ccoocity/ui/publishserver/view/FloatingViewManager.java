/*
 * Holds the one process-wide bubble and the frame it sits in. add creates the bubble with the
 * application context and places it in the frame last passed to attach, or waits for the next
 * attach if none is known; attach moves it between activities' content frames, and detach takes it
 * out. The state calls are forwarded to the bubble and do nothing when there is none, and hidden
 * removes it only after the bubble's clear animation reports done.
 */
package com.zalteno.ccoocity.ui.publishserver.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalteno.ccoocity.ui.CcooApp;

import java.lang.ref.WeakReference;

/**
 * Keeps the one publish bubble (PFloatingViewNew) that shows a background publish's progress and
 * result. It follows the screens: the bubble sits in the content frame of whichever activity is
 * in front (CcooApp attaches and detaches each one as it comes and goes), until hidden.
 */
public class FloatingViewManager implements IFloatingView {

    /**
     * volatile lets the double-checked lock in get publish a fully built instance.
     */
    private static volatile FloatingViewManager instance;

    private PFloatingViewNew mFloatingView;
    /**
     * Weak, so a finished activity's frame isn't kept alive by the manager.
     */
    private WeakReference<FrameLayout> mContainer;

    private FloatingViewManager() {
    }

    public static FloatingViewManager get() {
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    @Override
    public FloatingViewManager add() {
        // Locked so two callers can't each create a bubble.
        synchronized (this) {
            if (mFloatingView == null) {
                mFloatingView = new PFloatingViewNew(CcooApp.getInstance());
                mFloatingView.setLayoutParams(getParams());
                addViewToWindow();
            }
        }
        return this;
    }

    @Override
    public FloatingViewManager remove() {
        if (mFloatingView != null) {
            if (mFloatingView.getParent() != null) {
                ((ViewGroup) mFloatingView.getParent()).removeView(mFloatingView);
            }
            // The bubble is dropped, so the next add builds a fresh one.
            mFloatingView = null;
        }
        return this;
    }

    @Override
    public FloatingViewManager changeState(int state) {
        if (mFloatingView != null) {
            mFloatingView.changeState(state);
        }
        return this;
    }

    @Override
    public FloatingViewManager showSuccess(String title, String msg, String articleID, String topicID, int articleType) {
        if (mFloatingView != null) {
            mFloatingView.showSuccess(title, msg, articleID, topicID, articleType);
        }
        return this;
    }

    @Override
    public FloatingViewManager showError(String title, String msg) {
        if (mFloatingView != null) {
            mFloatingView.showError(title, msg);
        }
        return this;
    }

    @Override
    public FloatingViewManager showUploadImage(String articleID) {
        if (mFloatingView != null) {
            mFloatingView.showUploadImage(articleID);
        }
        return this;
    }

    @Override
    public FloatingViewManager first() {
        if (mFloatingView != null) {
            mFloatingView.start();
        }
        return this;
    }

    @Override
    public FloatingViewManager attach(Activity activity) {
        attach((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        return this;
    }

    @Override
    public FloatingViewManager detach(Activity activity) {
        detach((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        return this;
    }

    @Override
    public FloatingViewManager attach(FrameLayout container) {
        // Without a bubble the frame is only remembered, so a later add can place the bubble
        // there.
        if (container == null || mFloatingView == null) {
            mContainer = new WeakReference<>(container);
            return this;
        }
        // Already in this frame: nothing to do.
        if (mFloatingView.getParent() == container) {
            return this;
        }
        // Moving between activities: the bubble leaves the old frame before joining the new one,
        // as a view can have only one parent.
        if (mFloatingView.getParent() != null) {
            ((ViewGroup) mFloatingView.getParent()).removeView(mFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mFloatingView);
        return this;
    }

    @Override
    public FloatingViewManager detach(FrameLayout container) {
        if (mFloatingView != null && container != null && mFloatingView.getParent() == container) {
            container.removeView(mFloatingView);
        }
        // The remembered frame is forgotten only if it is this one: with A attached, then B, a
        // later detach of A leaves B remembered.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public int currentState() {
        // 0 when there is no bubble.
        return mFloatingView == null ? 0 : mFloatingView.currentState();
    }

    /**
     * Plays the bubble's hide animation, then removes it.
     */
    @Override
    public FloatingViewManager hidden() {
        if (mFloatingView != null) {
            mFloatingView.clear(new ClearListener() {
                @Override
                public void onFinish() {
                    remove();
                }
            });
        }
        return this;
    }

    private void addViewToWindow() {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(mFloatingView);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // 13 dp in pixels: at density 3 this is 39, giving a 39 px left margin and a 390 px bottom
        // margin.
        int margin = (int) (13 * CcooApp.getInstance().getResources().getDisplayMetrics().density);
        params.setMargins(margin, params.topMargin, params.rightMargin, margin * 10);
        return params;
    }
}
