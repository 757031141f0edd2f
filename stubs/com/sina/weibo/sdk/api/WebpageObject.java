// Stand-in for the Weibo SDK's WebpageObject (plain stand-in).
package com.sina.weibo.sdk.api;

public class WebpageObject extends MediaObject {
    public String defaultText;
}
