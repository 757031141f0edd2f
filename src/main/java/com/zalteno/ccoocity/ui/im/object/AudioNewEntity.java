package com.zalteno.ccoocity.ui.im.object;

/**
 * A voice message of the chat: the uploaded address, the length in seconds and the file on this device.
 */
public class AudioNewEntity {
    private String url;
    private long duration;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
