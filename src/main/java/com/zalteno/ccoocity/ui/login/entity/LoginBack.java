package com.zalteno.ccoocity.ui.login.entity;

/**
 * Posted on the EventBus when a login ends: whether it succeeded, and the page to open after it.
 */
public class LoginBack {

    private boolean success;

    private String targetUrl;

    public LoginBack(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
