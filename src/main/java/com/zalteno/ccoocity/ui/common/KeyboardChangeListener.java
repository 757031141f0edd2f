package com.zalteno.ccoocity.ui.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard showing or hiding and tells the listener,
 * with the keyboard's height.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowKeyboard;
    private int mOriginHeight;
    private int mPreHeight;

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard shows
         * @param keyboardHeight its height, 0 when hidden
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        this.mKeyBoardListener = keyBoardListen;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int currHeight = rect.bottom - rect.top;
        if (currHeight == 0) {
            return;
        }
        if (mOriginHeight == 0 || currHeight > mOriginHeight) {
            mOriginHeight = currHeight;
        }
        if (mPreHeight == currHeight) {
            return;
        }
        mPreHeight = currHeight;
        int keyboardHeight = mOriginHeight - currHeight;
        // a drop of less than a fifth of the window is a bar, not the keyboard
        boolean isShow = keyboardHeight > mOriginHeight / 5;
        if (isShow != mShowKeyboard || isShow) {
            mShowKeyboard = isShow;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

}
