/*
 * Row holder that passes its item view to ZnzCommonRvVH and adds nothing else.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

public class QiangGouVH extends ZnzCommonRvVH {
    public QiangGouVH(View itemView) {
        super(itemView);
    }
}
