// Stand-in for hjq Toast (com.hjq.toast, not served here): a small replacement written from the
// app's calls. The style interface the app's ToastBlackStyle implements (8.x form).
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getXOffset();

    int getYOffset();

    int getZ();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
