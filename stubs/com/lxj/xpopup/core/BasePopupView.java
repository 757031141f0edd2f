// Stand-in for XPopup (com.lxj.xpopup, not served here): a small replacement written from the
// app's calls. A popup is a real view laid over the activity's decor view: show() inflates
// getImplLayoutId() into it the first time and calls onCreate(), then doShowAnimation();
// dismiss() runs doDismissAnimation() and takes it off. A tap outside the content or the back
// key dismisses it when dismissOnTouchOutside is set (the default).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    /** Set by XPopup.Builder.asCustom. */
    public PopupInfo popupInfo;
    /** Holds the inflated getImplLayoutId(); the subclasses place it. */
    protected final FrameLayout contentContainer;
    private boolean created;
    private boolean showing;
    private final Runnable detach = () -> {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = getMaxHeight();
                if (max > 0) {
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(size > 0 ? Math.min(size, max) : max, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        contentContainer.setClickable(true);
        addView(contentContainer);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    /** Called once the popup has left the screen. */
    protected void onDismiss() {
    }

    /** 0 leaves the content's height alone. */
    protected int getMaxHeight() {
        return 0;
    }

    public void doShowAnimation() {
        contentContainer.setAlpha(0f);
        contentContainer.animate().alpha(1f).setDuration(200).start();
    }

    public void doDismissAnimation() {
        contentContainer.animate().alpha(0f).setDuration(200).start();
    }

    /** Lays the popup and its content out in the decor view; the subclasses choose where. */
    protected void place(ViewGroup decor) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = activity(getContext());
        if (activity == null || showing) {
            return this;
        }
        removeCallbacks(detach);
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        place(decor);
        if (getParent() == null) {
            decor.addView(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        post(() -> {
            if (showing) {
                doShowAnimation();
            }
        });
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        doDismissAnimation();
        postDelayed(detach, 220);
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
