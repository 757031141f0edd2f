/*
 * Holder for a reward response: a count, GxNum, a page number, a ResultServerInfo with the
 * RewardSet list, a RewardInfo under Extend, and a MessageList, each reached through a plain
 * getter and setter.
 */
package com.zalteno.ccoocity.ui.reward.model;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;

public class ResultBaseBean {

    private int Count;

    private ResultServerInfo ServerInfo;

    private RewardInfo Extend;

    private int GxNum;

    private int  PageNum;

    private MessageList MessageList;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList messageList) {
        // The field shares its name with its type; on the left of this assignment the name
        // resolves to the field, so the argument is stored.
        MessageList = messageList;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public ResultServerInfo getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ResultServerInfo serverInfo) {
        ServerInfo = serverInfo;
    }

    public RewardInfo getExtend() {
        return Extend;
    }

    public void setExtend(RewardInfo extend) {
        Extend = extend;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int gxNum) {
        GxNum = gxNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }
}
