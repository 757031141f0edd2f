/*
 * Top-level holder that pairs four int counters with a PolymerizaEntity under ServerInfo and a
 * PolyExtend under Extend, all set and read through plain accessors.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

public class PolymerizaReturnEntity {

    private int Count;
    private int GxNum;
    private int PageNum;
    private int runsum;
    private PolymerizaEntity ServerInfo;
    private PolyExtend Extend;

    public PolyExtend getExtend() {
        return Extend;
    }

    public void setExtend(PolyExtend extend) {
        Extend = extend;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int gxNum) {
        GxNum = gxNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public int getRunsum() {
        return runsum;
    }

    /**
     * The lowercase runsum field has the same name as the parameter, so the explicit this
     * qualifier is what makes the assignment reach the field.
     */
    public void setRunsum(int runsum) {
        this.runsum = runsum;
    }

    public PolymerizaEntity getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(PolymerizaEntity serverInfo) {
        ServerInfo = serverInfo;
    }

    /**
     * Prints only ServerInfo; PolymerizaEntity has no toString override, so it shows in the
     * default class-name-and-hash form, or as null if unset.
     */
    @Override
    public String toString() {
        return "PolymerizaReturnEntity{" +
                "ServerInfo=" + ServerInfo +
                '}';
    }
}
