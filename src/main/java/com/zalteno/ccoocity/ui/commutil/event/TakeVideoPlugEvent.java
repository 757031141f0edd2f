package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * A video was recorded: where it lies, where it was uploaded, how long it runs.
 */
public class TakeVideoPlugEvent implements Serializable {

    private String localPath;
    private String serverPath;
    private long duration;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
