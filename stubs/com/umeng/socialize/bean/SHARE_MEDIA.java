// Stand-in for Umeng U-Share's SHARE_MEDIA, the share targets (plain stand-in: only the platforms
// the code shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE
}
