/*
 * Carries an update count and a refresh flag; the one-argument constructor leaves isRefresh false
 * by Java default.
 */
package com.zalteno.ccoocity.ui.commutil.base;

public class BaseHoverUpdateNumBean {

    public BaseHoverUpdateNumBean(int updateNum){
        this.updateNum = updateNum;
    }

    public BaseHoverUpdateNumBean(int updateNum,boolean isRefresh){
        this.updateNum = updateNum;
        this.isRefresh = isRefresh;
    }

    /**
     * Package-private, so code in the same package can read or set these fields without the
     * accessors.
     */
    boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    int updateNum;

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }
}
