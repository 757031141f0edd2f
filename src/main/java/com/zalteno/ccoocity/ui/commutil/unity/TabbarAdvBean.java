/*
 * Holds a top tab bar picture with its nav id and URL as three strings; the class has only the
 * default constructor, so values arrive through the setters alone.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

public class TabbarAdvBean {
    private String TopTabbarPic;

    private String NavId;
    private String Url;

    public String getTopTabbarPic() {
        return TopTabbarPic;
    }

    public void setTopTabbarPic(String topTabbarPic) {
        TopTabbarPic = topTabbarPic;
    }

    public String getNavId() {
        return NavId;
    }

    public void setNavId(String navId) {
        NavId = navId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
