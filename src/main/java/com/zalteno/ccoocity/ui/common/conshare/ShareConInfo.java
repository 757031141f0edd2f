/*
 * Holds one piece of shareable content as plain strings: title, first image, body, author, show
 * time, link, open link and video picture. Each string has a getter and a setter, and no field is
 * checked or changed on the way in. Every field starts as null until its setter is called, and
 * ShareConInfoRequest carries lists of these objects.
 */
package com.zalteno.ccoocity.ui.common.conshare;

public class ShareConInfo {

    private String Title;
    private String FirstImage;
    private String Body;
    private String Author;
    private String ShowTime;
    private String Url;
    private String OpenUrl;
    private String VideoPic;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getFirstImage() {
        return FirstImage;
    }

    public void setFirstImage(String FirstImage) {
        this.FirstImage = FirstImage;
    }

    public String getAuthor() {
        return Author;
    }

    public String getBody() {
        return Body;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without needing this.
     */
    public void setBody(String body) {
        Body = body;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String ShowTime) {
        this.ShowTime = ShowTime;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getOpenUrl() {
        return OpenUrl;
    }

    public void setOpenUrl(String OpenUrl) {
        this.OpenUrl = OpenUrl;
    }


    public String getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(String videoPic) {
        VideoPic = videoPic;
    }

    @Override
    public String toString() {
        // Quotes every field, so a null field prints as 'null' and an empty one as ''; the two can
        // be told apart only in that way.
        return "ShareConInfo{" +
                "Title='" + Title + '\'' +
                ", FirstImage='" + FirstImage + '\'' +
                ", Body='" + Body + '\'' +
                ", Author='" + Author + '\'' +
                ", ShowTime='" + ShowTime + '\'' +
                ", Url='" + Url + '\'' +
                ", OpenUrl='" + OpenUrl + '\'' +
                ", VideoPic='" + VideoPic + '\'' +
                '}';
    }
}
