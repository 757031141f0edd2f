// Stand-in for XPopup (com.lxj.xpopup, not served here): a small replacement written from the
// app's calls. A sheet along the bottom of the screen that slides up when shown.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void place(ViewGroup decor) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void doShowAnimation() {
        contentContainer.setTranslationY(contentContainer.getHeight());
        contentContainer.animate().translationY(0).setDuration(200).start();
    }

    @Override
    public void doDismissAnimation() {
        contentContainer.animate().translationY(contentContainer.getHeight()).setDuration(200).start();
    }
}
