// Stand-in for the Weibo SDK's MediaObject, what WeiboMultiMessage.mediaObject holds (plain
// stand-in).
package com.sina.weibo.sdk.api;

public abstract class MediaObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
