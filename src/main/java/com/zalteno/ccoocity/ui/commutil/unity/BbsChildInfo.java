/*
 * Serializable holder for a single child comment: its id, author, role, time and text, plus the
 * parent reply id, the author's user id and an edit-power flag. The id is kept as a string and
 * converted on demand by getReplyIDInt.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BbsChildInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ReplyID;//评论id
    private String UserName;//用户名称
    private String RoleName;//角色
    private String AddTime;//评论时间

    private String ReplyMemo;//评论内容
    private String fatherReplyId;
    private int UserID;
    private int IsEditPower;

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    /**
     * Leaves all fields null or 0 until setters run.
     */
    public BbsChildInfo() {
        super();
    }

    /**
     * Leaves UserID at 0 and fatherReplyId null; use the six-argument form or the setters to fill
     * them.
     */
    public BbsChildInfo(String replyID, String userName, String roleName,
                        String addTime, String replyMemo) {
        super();
        ReplyID = replyID;
        UserName = userName;
        RoleName = roleName;
        AddTime = addTime;
        ReplyMemo = replyMemo;
    }

    /**
     * Same as the five-argument constructor but also records the author's user id.
     */
    public BbsChildInfo(String replyID, String userName, String roleName,
                        String addTime, String replyMemo, int userId) {
        super();
        ReplyID = replyID;
        UserName = userName;
        RoleName = roleName;
        AddTime = addTime;
        ReplyMemo = replyMemo;
        UserID = userId;
    }

    public String getReplyID() {
        return ReplyID;
    }

    /**
     * Parses the string id on each call. A non-numeric or null ReplyID throws
     * NumberFormatException, which is printed and turned into 0: "42" gives 42, "4x" gives 0. A
     * real id of "0" therefore cannot be told apart from a bad one.
     */
    public int getReplyIDInt() {
        try {
            return Integer.parseInt(ReplyID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public void setReplyMemo(String replyMemo) {
        ReplyMemo = replyMemo;
    }

    public void setFatherReplyId(String fatherReplyId) {
        this.fatherReplyId = fatherReplyId;
    }

    public String getFatherReplyId() {
        return fatherReplyId;
    }

    /**
     * Lists every field, parent id first, for logging and debugging.
     */
    @Override
    public String toString() {
        return "BbsChildInfo{" +
                "fatherReplyId='" + fatherReplyId + '\'' +
                ", ReplyID='" + ReplyID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", RoleName='" + RoleName + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", ReplyMemo='" + ReplyMemo + '\'' +
                ", UserID=" + UserID +
                ", IsEditPower=" + IsEditPower +
                '}';
    }
}
