/*
 * A Serializable bean holding one banner's picture URL, link URL and title. Each is a plain
 * String, stored and returned through getters and setters with no checks.
 */
package com.zalteno.ccoocity.ui.life.newlife.entity;

public class LifeBanner extends BaseEntity {

    private String activePicUrl;
    private String activeUrl;
    private String activeTitle;

    public String getActivePicUrl() {
        return activePicUrl;
    }

    public void setActivePicUrl(String activePicUrl) {
        this.activePicUrl = activePicUrl;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getActiveTitle() {
        return activeTitle;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }
}
