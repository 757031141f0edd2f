package com.zalteno.ccoocity.ui.im.object;

/**
 * A picture message of the chat: the uploaded address and the file on this device.
 */
public class ImageNewEntity {
    private String url;
    private String localPath;

    public ImageNewEntity() {
    }

    public ImageNewEntity(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }
}
