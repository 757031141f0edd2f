// Stand-in for the base of Umeng U-Share's media (UMImage, UMWeb): what ShareAction.withMedia
// takes (plain stand-in).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
