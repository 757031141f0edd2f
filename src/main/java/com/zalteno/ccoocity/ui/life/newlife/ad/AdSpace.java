/*
 * A mutable holder for a view, any object, and an int type defaulting to 0.
 */
package com.zalteno.ccoocity.ui.life.newlife.ad;

import android.view.View;

public class AdSpace {
    public View view;
    public Object object;
    public int adType = 0;

    public AdSpace() {

    }
}
