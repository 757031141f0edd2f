/*
 * A result wrapper pairing DataCount and Host with a list of LifeHotSell entries. DataCount is
 * stored on its own and is not derived from DataList's size, so the two can differ.
 */
package com.zalteno.ccoocity.ui.life.newlife.entity;

import java.util.List;

public class LifeHotSellREntity {

    private int DataCount;
    private String Host;
    private List<LifeHotSell> DataList;

    public List<LifeHotSell> getDataList() {
        return DataList;
    }

    public void setDataList(List<LifeHotSell> dataList) {
        DataList = dataList;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }
}
