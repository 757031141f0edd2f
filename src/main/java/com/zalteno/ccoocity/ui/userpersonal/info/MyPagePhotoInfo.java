/*
 * Holds a url and an id given at construction, plus a cameraId string, a boolean flag b and an int
 * IsVideo, each reachable through getters and setters.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

public class MyPagePhotoInfo {

    /**
     * Starts as "" so getCameraId never returns null unless set to null.
     */
    private String cameraId= "";//相机照片ID
    /**
     * Starts as false. Only setB changes it.
     */
    private boolean b = false;
    public MyPagePhotoInfo(String url,String id){
        this.url = url;
        this.id = id;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }

    /**
     * Starts at 0 and is changed only through setIsVideo.
     */
    private int IsVideo;
    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Neither url nor id has a default. Both come from the constructor, which is the only one this
     * class has.
     */
    private String url;
    private String id;

}
