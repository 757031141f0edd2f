/*
 * Per-item record: TITLE or CHANNEL type, PointF position, group index and channel.
 */
package com.zalteno.ccoocity.ui.channel;

import android.graphics.PointF;

class ChannelAttr {
    static final int TITLE = 1;
    static final int CHANNEL = 2;

    int type;

    PointF coordinate;

    int groupIndex;

    Channel channel;

}
