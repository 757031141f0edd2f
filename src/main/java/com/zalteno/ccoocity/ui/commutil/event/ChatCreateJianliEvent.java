/*
 * Carries two integer IDs, a job ID and a jianli ID, with getters and setters for each.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class ChatCreateJianliEvent {

    private int jobId;
    private int jianliId;

    /**
     * Leaves both IDs at 0 until the setters assign them.
     */
    public ChatCreateJianliEvent() {
    }

    public ChatCreateJianliEvent(int jobId, int jianliId) {
        this.jobId = jobId;
        this.jianliId = jianliId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getJianliId() {
        return jianliId;
    }

    public void setJianliId(int jianliId) {
        this.jianliId = jianliId;
    }
}
