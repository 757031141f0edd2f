package com.zalteno.ccoocity.ui.channel;

/**
 * One channel of a ChannelView: the name it shows and the caller's own object for it.
 */
public class Channel {

    private String channelName;

    private Object obj;

    public Channel(String channelName, Object obj) {
        this.channelName = channelName;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getObj() {
        return obj;
    }
}
