// Stand-in for XPopup (com.lxj.xpopup, not served here): a small replacement written from the
// app's calls. A panel that drops down right under popupInfo.atView; the shadow covers only the
// screen below that view, so the views above it stay usable.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void place(ViewGroup decor) {
        int top = 0;
        if (popupInfo != null && popupInfo.atView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            popupInfo.atView.getLocationInWindow(anchor);
            decor.getLocationInWindow(origin);
            top = anchor[1] - origin[1] + popupInfo.atView.getHeight();
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = top;
        setLayoutParams(lp);
        contentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void doShowAnimation() {
        contentContainer.setTranslationY(-contentContainer.getHeight());
        contentContainer.animate().translationY(0).setDuration(200).start();
    }

    @Override
    public void doDismissAnimation() {
        contentContainer.animate().translationY(-contentContainer.getHeight()).setDuration(200).start();
    }
}
