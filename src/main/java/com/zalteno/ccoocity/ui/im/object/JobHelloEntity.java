/*
 * Carries a job-chat greeting: an enterprise user id, a message and a type. Only Message can be
 * read back; the id and type are write-only here.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * The greeting of a job chat.
 */
public class JobHelloEntity {
    private int EnterpriseUserID;
    private String Message;
    private int Type;

    public void setEnterpriseUserID(int enterpriseUserID) {
        EnterpriseUserID = enterpriseUserID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setType(int type) {
        Type = type;
    }
}
