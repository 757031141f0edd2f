// Stand-in for the Weibo SDK's WeiboMultiMessage (plain stand-in).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public MediaObject mediaObject;
}
