/*
 * Wraps a single visitWay int; getInstance builds a new object on every call rather than returning
 * a shared one.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

/**
 * 共享数据
 */
public class ShareEnvBean {
    public int visitWay ;
    public static ShareEnvBean getInstance(int message){
        return  new ShareEnvBean(message);
    }

    public ShareEnvBean(int visitWay) {
        this.visitWay = visitWay;
    }

    public void setVisitWay(int visitWay) {
        this.visitWay = visitWay;
    }
    public int getVisitWay() {
        return visitWay;
    }
}
