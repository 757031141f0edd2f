/*
 * Carries one notice string, which is fixed at construction because the class has no setter.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 好友动态为空时列表头部显示的提示
 */
public class TieBaNoInfoBean {
    private String notice;

    public TieBaNoInfoBean(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

}
