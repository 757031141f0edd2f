/*
 * Holds three strings set together by the constructor and exposed through getters and setters.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

//用户标签
public class MyPageTagInfo {

    /**
     * The only constructor, so all three values must be supplied at once. They are stored as
     * given, null included.
     */
    public MyPageTagInfo(String imId, String imName, String imSum) {
        ImId = imId;
        ImName = imName;
        ImSum = imSum;
    }

    private String ImId;
    private String ImName;
    private String ImSum;

    public String getImId() {
        return ImId;
    }

    public void setImId(String imId) {
        ImId = imId;
    }

    public String getImName() {
        return ImName;
    }

    public void setImName(String imName) {
        ImName = imName;
    }

    public String getImSum() {
        return ImSum;
    }

    public void setImSum(String imSum) {
        ImSum = imSum;
    }
}
