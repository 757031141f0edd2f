/*
 * Holds a link shared in a chat: a type number, an image, title, description, link and an ids
 * string, each with a plain getter and setter and no checks. Nothing here ties the type to the
 * other fields, so setting one field leaves the others unchanged.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * A shared link sent in the chat: its type (0 a picture), picture, title, text, address and page ids.
 */
public class ShareEntity {
    /**
     * Stored as given. No value is checked against a known set of types.
     */
    private int shareType;
    private String shareImage;
    private String shareTitle;
    private String shareDesc;
    private String link;
    /**
     * A single string, however many ids it carries. Its format depends on the code that builds it.
     */
    private String ids;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
