/*
 * Notification that carries a dismiss flag, a delete-or-top code and a reply ID; the fields are
 * public and are also reachable through accessors.
 */
package com.zalteno.ccoocity.ui.commutil.event;

//论坛 删除或置顶更新 事件通知
public class BbsZhiDingEvent {

    //1:删除1 置顶评论
    public int deletOrNoTop;

    //置顶的ID
    public String replyID;

    public boolean isDismiss;

    /**
     * The parameter order differs from the field order: the dismiss flag comes first, then the
     * code, then the reply ID.
     */
    public BbsZhiDingEvent(boolean isDismiss, int deletOrNoTop, String replyID) {
        this.deletOrNoTop = deletOrNoTop;
        this.replyID = replyID;
        this.isDismiss = isDismiss;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }

    public int getDeletOrNoTop() {
        return deletOrNoTop;
    }

    public void setDeletOrNoTop(int deletOrNoTop) {
        this.deletOrNoTop = deletOrNoTop;
    }

    public String getReplyID() {
        return replyID;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }
}
