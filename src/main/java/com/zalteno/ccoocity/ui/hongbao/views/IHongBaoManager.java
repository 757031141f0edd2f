/*
 * Process-wide singleton that owns at most one banner and the frame holding it, kept through a
 * weak reference so the frame is not held alive. Callers attach an activity or frame as it becomes
 * visible and detach it when leaving; add creates the banner in the current container and starts
 * it; hidden or remove take it off and drop it. isAdded records that a banner was requested, and
 * it drives isCurrentShow and the replay on attach. Work runs on the caller's thread except
 * remove, which is posted to the main looper and can be cancelled by a later add.
 */
package com.zalteno.ccoocity.ui.hongbao.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class IHongBaoManager
        implements IHongBaoListener {


    /**
     * volatile so the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile IHongBaoManager mInstance;
    private IBaseHongBaoView mBaseHongBaoView;
    private WeakReference<FrameLayout> mContainer;
    /**
     * Built once at construction and shared by every banner: full width, bottom aligned, with a
     * 180 pixel raw bottom margin.
     */
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private Handler handler = new Handler(Looper.getMainLooper());


    public static IHongBaoManager get() {
        if (mInstance == null) {
            synchronized (IHongBaoManager.class) {
                if (mInstance == null) {
                    mInstance = new IHongBaoManager();
                }
            }
        }
        return mInstance;
    }


    private boolean isAdded = false;

    @Override
    public IHongBaoManager show() {
        return null;
    }


    @Override
    public IHongBaoManager remove() {
        // The removal is posted, so remove returns before the banner is gone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mBaseHongBaoView) {
                    return;
                }


                // If the banner is not attached to a window or the container is gone, the banner
                // is kept and isAdded stays true.
                if (mBaseHongBaoView != null
                        && ViewCompat.isAttachedToWindow(mBaseHongBaoView)
                        && getContainer() != null) {
                    getContainer().removeView(mBaseHongBaoView);
                    mBaseHongBaoView = null;
                    isAdded = false;
                }
            }
        });

        return this;
    }

    @Override
    public IHongBaoManager add(String compName, String tips) {
        // Cancels a remove posted earlier, so it cannot take away the banner this call is setting
        // up.
        handler.removeCallbacksAndMessages(null);
        ensureFloatingView();
        // Set even when no container exists and no banner was made. hidden and remove clear it
        // once they take the banner away.
        isAdded = true;
        if (mBaseHongBaoView != null) {
            // Also runs for an existing banner, so a second add replaces the texts and replays the
            // entry animation.
            mBaseHongBaoView.onStart(compName, tips);
        }

        return this;
    }

    /**
     * Synchronized so concurrent adds cannot create two banners. Without a container the banner
     * stays null.
     */
    private void ensureFloatingView() {
        synchronized (this) {
            if (mBaseHongBaoView != null) {
                return;
            }

            if (getContainer() != null) {
                // Uses the container's context, which is the activity's context when attached
                // through attach(Activity).
                HongBaoViews mFloatingView = new HongBaoViews(getContainer().getContext());
                mBaseHongBaoView = mFloatingView;
                mFloatingView.setLayoutParams(mLayoutParams);
                addViewToWindow(mBaseHongBaoView);
            }
        }
    }

    @Override
    public IHongBaoManager attach(Activity activity) {

        attach(getRootView(activity));

        // Replays the entry animation when a banner was added and has just been moved into this
        // activity's frame.
        if (isAdded) {
            if (mBaseHongBaoView != null) {
                mBaseHongBaoView.onReplay();
            }
        }
        return this;
    }

    @Override
    public IHongBaoManager attach(FrameLayout frameLayout) {
        if (frameLayout != null && mBaseHongBaoView != null) {
            // A view can have only one parent, and addView throws if the banner still has one. The
            // banner is first taken out of the old container, unless it already sits in this
            // frame.
            if (mBaseHongBaoView.getParent() == frameLayout) {
                return this;
            }
            if (getContainer() != null && mBaseHongBaoView.getParent() == getContainer()) {
                getContainer().removeView(mBaseHongBaoView);
            }
            mContainer = new WeakReference<>(frameLayout);
            frameLayout.addView(mBaseHongBaoView);
        } else {

            // With no banner yet, only the frame is remembered for a later add. A null frame
            // leaves getContainer returning null.
            mContainer = new WeakReference<>(frameLayout);
        }

        return this;
    }

    @Override
    public IHongBaoManager detach(Activity activity) {
        detach(getRootView(activity));
        return this;
    }

    @Override
    public IHongBaoManager detach(FrameLayout frameLayout) {
        // Removes the banner only while it is a child of this frame but keeps the reference, so the
        // next attach can re-add it.
        if (mBaseHongBaoView != null && frameLayout != null) {
            if (mBaseHongBaoView.getParent() == frameLayout) {
                frameLayout.removeView(mBaseHongBaoView);
            }

        }
        // Clears the container only when it is this frame. If A was attached, then B, a late
        // detach of A leaves B as the container.
        if (getContainer() == frameLayout) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public boolean isCurrentShow() {
        // True from add until hidden or remove actually takes the banner away, even if no banner
        // was created.
        return isAdded;
    }

    @Override
    public IHongBaoManager hidden() {

        if (null == mBaseHongBaoView) {
            return this;
        }

        // Same conditions as the posted remove, but it runs at once on the caller's thread.
        if (mBaseHongBaoView != null
                && ViewCompat.isAttachedToWindow(mBaseHongBaoView)
                && getContainer() != null) {
            getContainer().removeView(mBaseHongBaoView);
            mBaseHongBaoView = null;
            isAdded = false;
        }


        return this;
    }


    private void addViewToWindow(final View view) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    /**
     * Null when nothing is attached, after a matching detach, or once the frame has been garbage
     * collected.
     */
    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }
        return mContainer.get();
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = 180;
        return params;
    }


    /**
     * Returns the activity's android.R.id.content frame, or null for a null activity or when
     * reading or casting it throws.
     */
    private FrameLayout getRootView(Activity activity) {
        if (activity == null) {
            return null;
        }


        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
