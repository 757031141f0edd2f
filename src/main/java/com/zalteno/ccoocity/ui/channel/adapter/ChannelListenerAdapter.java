/*
 * Gives empty bodies to the edit-start, edit-finish, item-click and edit-state click callbacks, so
 * a subclass overrides only the channel events it handles. Being abstract, it need not implement
 * every listener method itself.
 */
package com.zalteno.ccoocity.ui.channel.adapter;

import com.zalteno.ccoocity.ui.channel.Channel;
import com.zalteno.ccoocity.ui.channel.ChannelView;

import java.util.List;

public abstract class ChannelListenerAdapter implements ChannelView.OnChannelListener2 {

    @Override
    public void channelEditStart() {
    }

    @Override
    public void channelEditFinish(List<Channel> finalSequence) {
    }

    @Override
    public void channelItemClick(int position, Channel channel) {

    }

    @Override
    public void channelEditStateItemClick(int position, Channel channel) {

    }

}
