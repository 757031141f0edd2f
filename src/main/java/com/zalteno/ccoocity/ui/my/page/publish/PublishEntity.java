package com.zalteno.ccoocity.ui.my.page.publish;

/**
 * A post waiting in the outbox: its title, text and the time it was sent.
 */
public class PublishEntity {
    private String title;
    private String content;
    private String requestTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
}
