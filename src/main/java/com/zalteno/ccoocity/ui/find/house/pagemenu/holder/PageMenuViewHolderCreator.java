/*
 * Gives an item layout id and wraps a view in an AbstractHolder.
 */
package com.zalteno.ccoocity.ui.find.house.pagemenu.holder;

import android.view.View;

public interface PageMenuViewHolderCreator {
    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
