/*
 * Serializable holder built in one of two separate shapes: hashString alone, or ID together with
 * Title.
 */
package com.zalteno.ccoocity.ui.topline.entity;

import java.io.Serializable;

/**
 * 头条页的发布按钮：按下时发出（EventBus）带上所在页面的 toString，只有该页面的首页响应；
 * 或作为发布页的参数（PageTurnUtils.mSerializable）带上发布栏目的 ID 和名称。
 */
public class TopFabuBean implements Serializable {

    private String hashString;
    private String ID;
    private String Title;

    /**
     * Leaves ID and Title null, and the two-argument constructor leaves hashString null, so a
     * reader must know which shape it received.
     */
    public TopFabuBean(String hashString) {
        this.hashString = hashString;
    }

    public TopFabuBean(String ID, String Title) {
        this.ID = ID;
        this.Title = Title;
    }

    public String getHashString() {
        return hashString;
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }
}
