/*
 * Gives ZnzCommonRvVH's fields a distinct holder type, with no added views or behavior.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

public class ZhuanTiZnzVH extends ZnzCommonRvVH{

    public ZhuanTiZnzVH(View v) {
        super(v);
    }
}
