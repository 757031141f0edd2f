package com.zalteno.ccoocity.ui.publishserver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the publish progress bubble that FloatingViewManager lays over the screens. The hooks
 * are called by the manager; a subclass draws each state.
 */
public class BaseFloatingView extends FrameLayout {

    public BaseFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Publishing has started (or starts again).
     */
    protected void start() {
    }

    protected void changeState(int state) {
    }

    protected void showSuccess(String title, String msg, String articleID, String topicID, int articleType) {
    }

    protected void showError(String title, String msg) {
    }

    public void showUploadImage(String articleID) {
    }

    /**
     * Hides the bubble, then calls clearListener.
     */
    protected void clear(ClearListener clearListener) {
    }

    /**
     * 0 ready, 1 error shown, 2 success shown, 4 sending.
     */
    public int currentState() {
        return 0;
    }
}
