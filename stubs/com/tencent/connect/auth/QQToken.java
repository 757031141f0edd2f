// Stand-in for the QQ open SDK's QQToken, the session Tencent holds (plain stand-in).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    String accessToken;
    String openId;
    long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty()
                && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        // A non-numeric expiresIn counts as 0 seconds here, which leaves the session expired,
        // whereas the QQ SDK throws NumberFormatException.
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
