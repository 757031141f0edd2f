/*
 * Abstract base that keeps an item's root view for subclasses.
 */
package com.zalteno.ccoocity.ui.channel;

import android.view.View;

public abstract class ViewHolder {
    View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
