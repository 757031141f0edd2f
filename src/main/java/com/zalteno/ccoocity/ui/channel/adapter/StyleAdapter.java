package com.zalteno.ccoocity.ui.channel.adapter;

import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.channel.Channel;
import com.zalteno.ccoocity.ui.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gives ChannelView its channel data and item views, and switches an item among the fixed, normal,
 * focused and edit styles.
 */
public interface StyleAdapter<VH extends ViewHolder> {

    /**
     * create channel style ViewHolder
     */
    VH createStyleView(ViewGroup parent, String group);

    /**
     * change channel style to Focused style
     */
    void setFocusedStyle(VH holder);

    /**
     * change channel style to Edit style
     */
    void setEditStyle(VH holder);

    /**
     * change channel style to Fixed style
     */
    void setFixedStyle(VH holder);

    /**
     * the data used by ChannelView
     */
    LinkedHashMap<String, List<Channel>> getChannelData();

    /**
     * change channel style to Normal style
     */
    void setNormalStyle(VH holder);
}
