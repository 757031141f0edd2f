/*
 * Holds an image URL together with the URL returned after upload, so both are delivered in one
 * event.
 */
package com.zalteno.ccoocity.ui.commutil.event;

//圖片上傳后返回
public class AfterImgUrlEvent {

    /**
     * Both fields are package-private and are also reachable through the getters and setters.
     */
    String imgUrl;
    String afterImgUrl;

    public AfterImgUrlEvent(String imgUrl, String afterImgUrl) {
        this.imgUrl = imgUrl;
        this.afterImgUrl = afterImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAfterImgUrl() {
        return afterImgUrl;
    }

    public void setAfterImgUrl(String afterImgUrl) {
        this.afterImgUrl = afterImgUrl;
    }
}
