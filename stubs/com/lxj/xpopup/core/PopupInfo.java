// Stand-in for XPopup (com.lxj.xpopup, not served here): a small replacement written from the
// app's calls. The settings a XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupType;

public class PopupInfo {
    /** The view a PartShadowPopupView opens under. */
    public View atView;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean moveUpToKeyboard = true;
    public PopupType popupType;
}
