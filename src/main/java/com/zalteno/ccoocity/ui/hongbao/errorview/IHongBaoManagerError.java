/*
 * Single process-wide manager that owns at most one error panel and the FrameLayout it sits in.
 * Callers attach a container, either an activity's content view or any FrameLayout. add then
 * builds the panel lazily in that container and fills it through onShow. hidden or remove take the
 * panel out again, and detach drops the container. The container is held weakly, so the manager
 * alone does not keep it reachable.
 */
package com.zalteno.ccoocity.ui.hongbao.errorview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class IHongBaoManagerError implements IHongBaoListenerError {
    /**
     * volatile, together with the double-checked lock in get, ensures that any thread reading the
     * field sees a fully built instance.
     */
    private static volatile IHongBaoManagerError mInstance;
    private WeakReference<FrameLayout> mContainer;
    /**
     * Built once per manager: full width, wrapped height, bottom gravity and a 180 px bottom
     * margin.
     */
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private IBaseHongBaoViewError mBaseHongBaoView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isAdded = false;

    public static IHongBaoManagerError get() {
        if (mInstance == null) {
            synchronized (IHongBaoManagerError.class) {
                if (mInstance == null) {
                    mInstance = new IHongBaoManagerError();
                }
            }
        }

        return mInstance;
    }

    @Override
    public IHongBaoManagerError remove() {
        // Posted to the main looper, so the removal happens later on the UI thread. Unlike hidden,
        // it does not call onHidden, so the panel's own timer is not cancelled here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBaseHongBaoView == null) {
                    return;
                }
                if (mBaseHongBaoView != null && ViewCompat.isAttachedToWindow(mBaseHongBaoView) && getContainer() != null) {
                    getContainer().removeView(mBaseHongBaoView);
                    mBaseHongBaoView = null;
                }
            }
        });
        return this;
    }


    @Override
    public IHongBaoManagerError add(String compName, String content, String urlDes, String urlJump, String urlDes2, String urlJump2, String tips) {
        // If no container is attached, ensureFloatingView builds nothing and onShow is skipped, so
        // the call shows nothing.
        ensureFloatingView();
        isAdded = true;
        if (mBaseHongBaoView != null) {
            //执行添加
            mBaseHongBaoView.onShow(compName, content, urlDes, urlJump, urlDes2,urlJump2, tips);
        }

        return IHongBaoManagerError.this;
    }

    private void ensureFloatingView() {
        // Locks on the manager so that two callers cannot both build a panel.
        synchronized (IHongBaoManagerError.this) {
            if(mBaseHongBaoView != null){
                return;
            }
            if (getContainer() != null) {
                // The panel uses the container's context and the shared params, so it sits at the
                // bottom of that container.
                mBaseHongBaoView = new HongBaoViewsError(getContainer().getContext());
                mBaseHongBaoView.setLayoutParams(mLayoutParams);
                // addView to current window
                addViewToWindow(mBaseHongBaoView);
            }
        }
    }

    @Override
    public IHongBaoManagerError attach(Activity activity) {
        attach(getRootView(activity));
        return IHongBaoManagerError.this;
    }

    @Override
    public IHongBaoManagerError attach(FrameLayout container) {
        // With a live panel, attaching moves it. If it is already in this container the call
        // returns at once; otherwise it leaves the old container and joins the new one. With no
        // panel or a null container, only the reference is replaced.
        if (container != null && mBaseHongBaoView != null) {
            if (mBaseHongBaoView.getParent() == container) {
                return IHongBaoManagerError.this;
            } else if (getContainer() != null && mBaseHongBaoView.getParent() == getContainer()) {
                getContainer().removeView(mBaseHongBaoView);
            }

            mContainer = new WeakReference<FrameLayout>(container);
            container.addView(mBaseHongBaoView);

        } else {
            mContainer = new WeakReference<FrameLayout>(container);
        }
        return IHongBaoManagerError.this;
    }

    @Override
    public IHongBaoManagerError detach(Activity activity) {
        detach(getRootView(activity));
        return IHongBaoManagerError.this;
    }

    @Override
    public IHongBaoManagerError detach(FrameLayout container) {
        // Removes the panel from the given container only while it is attached to a window. The
        // panel reference is kept, so a later attach can add it again.
        if (mBaseHongBaoView != null && container != null && ViewCompat.isAttachedToWindow(mBaseHongBaoView)) {
            container.removeView(mBaseHongBaoView);
        }

        // Clears the held container only when detaching that same container. Passing null also
        // clears it once the held container has been collected.
        if (getContainer() == container) {
            mContainer = null;
        }

        return IHongBaoManagerError.this;
    }

    @Override
    public IHongBaoManagerError hidden() {
        if (mBaseHongBaoView == null) {
            return IHongBaoManagerError.this;
        }

        // Removal needs the panel to be attached to a window and the container to still be
        // reachable. Otherwise the panel stays referenced and onHidden is not called.
        if (mBaseHongBaoView != null && ViewCompat.isAttachedToWindow(mBaseHongBaoView) && getContainer() != null) {
            getContainer().removeView(mBaseHongBaoView);
            // Calling onHidden after removal cancels the panel's pending auto-hide timer.
            mBaseHongBaoView.onHidden();
            mBaseHongBaoView = null;
        }


        return IHongBaoManagerError.this;
    }

    private void addViewToWindow(final View view) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }

        return mContainer.get();

    }

    /**
     * 悬浮窗param
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.BOTTOM;

        params.bottomMargin = 180;
        return params;
    }

    private FrameLayout getRootView(Activity context) {
        // Returns the activity's android.R.id.content view. It returns null for a null activity,
        // or when the lookup or the cast throws.
        if (context == null) return null;
        try {
            return (FrameLayout) context.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
