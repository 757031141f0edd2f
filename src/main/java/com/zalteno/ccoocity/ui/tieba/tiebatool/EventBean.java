package com.zalteno.ccoocity.ui.tieba.tiebatool;

/**
 * Posted (EventBus) when a post is deleted from its detail page: the post's id and its position in
 * the list it was opened from, so that list removes it.
 */
public class EventBean {

    public int id;
    public int pos;

    public EventBean(int id, int pos) {
        this.id = id;
        this.pos = pos;
    }

    public int getId() {
        return id;
    }
}
