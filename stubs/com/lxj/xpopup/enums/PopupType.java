// Stand-in for XPopup (com.lxj.xpopup, not served here): a small replacement written from the
// app's calls.
package com.lxj.xpopup.enums;

public enum PopupType {
    Bottom
}
