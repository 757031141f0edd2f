/*
 * Adds nothing to ZnzCommonRvVH; the constructor only passes itemView up.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

/**
 * 砍价页面正能量
 */

public class KanJiaZnzVH extends ZnzCommonRvVH {
    public KanJiaZnzVH(View itemView) {
        super(itemView);
    }
}
