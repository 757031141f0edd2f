/*
 * Gives video rows a distinct holder class with exactly the fields of ZnzCommonRvVH.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

public class VideoZnzVH extends ZnzCommonRvVH {

    public VideoZnzVH(View v) {
        super(v);
    }
}
