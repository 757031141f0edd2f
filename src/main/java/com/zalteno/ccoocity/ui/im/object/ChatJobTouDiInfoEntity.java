/*
 * Holds one job-application card of a chat as strings: message title, job title, salary,
 * education, record, and the ids of the two users. It has only getters, so the fields can't be
 * changed through this class.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * A job application card sent in the chat.
 */
public class ChatJobTouDiInfoEntity {
    private String msgTitle;
    private String jobTitle;
    private String salary;
    private String education;
    private String record;
    /**
     * User ids are kept as strings here, unlike the int toUserId of GiftEntity.
     */
    private String from_userid;
    private String to_userid;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getSalary() {
        return salary;
    }

    public String getEducation() {
        return education;
    }

    public String getRecord() {
        return record;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getTo_userid() {
        return to_userid;
    }
}
