/*
 * Gives the four style-change methods of StyleAdapter empty bodies, so subclasses override only
 * the styles they need; createStyleView and getChannelData stay abstract.
 */
package com.zalteno.ccoocity.ui.channel.adapter;

import com.zalteno.ccoocity.ui.channel.ViewHolder;

public abstract class BaseStyleAdapter<VH extends ViewHolder> implements StyleAdapter<VH> {

    @Override
    public void setFixedStyle(VH holder) {

    }

    @Override
    public void setNormalStyle(VH holder) {

    }

    @Override
    public void setFocusedStyle(VH holder) {

    }

    @Override
    public void setEditStyle(VH holder) {

    }

}
