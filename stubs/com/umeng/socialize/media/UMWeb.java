// Stand-in for Umeng U-Share's UMWeb, a web page to share (plain stand-in).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    final String url;
    String title;
    String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
