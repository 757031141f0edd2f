/*
 * Pairs an integer id with an isWoman flag; both are fixed at construction and can be changed
 * through setters, and there is no no-arg constructor.
 */
package com.zalteno.ccoocity.ui.commutil.event;

//是否显示屏蔽按钮更改事件
public class ShowPingbiEvent {

    private int id;
    private boolean isWoman;

    public ShowPingbiEvent(int id, boolean isWoman) {
        this.id = id;
        this.isWoman = isWoman;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isWoman() {
        return isWoman;
    }

    public void setWoman(boolean woman) {
        isWoman = woman;
    }
}
