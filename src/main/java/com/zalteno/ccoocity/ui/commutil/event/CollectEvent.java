/*
 * Event that holds a deed code; isCollectAdd is true only for 1, so the 0 left by the no-arg
 * constructor reads as false.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class CollectEvent {

    private int deed;//1:收藏 2:取消收藏

    public CollectEvent() {
    }

    public CollectEvent(int deed) {
        this.deed = deed;
    }

    public boolean isCollectAdd() {
        return deed == 1;
    }
}
