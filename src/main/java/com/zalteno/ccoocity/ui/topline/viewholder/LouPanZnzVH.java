/*
 * Adds nothing to ZnzCommonRvVH; its constructor just forwards itemView.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

/**
 * 楼盘正能量VH
 */

public class LouPanZnzVH extends ZnzCommonRvVH {
    public LouPanZnzVH(View itemView) {
        super(itemView);
    }
}
