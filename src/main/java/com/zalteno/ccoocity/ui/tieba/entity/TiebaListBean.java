/*
 * Groups up to four lists from one listing response. Three of the getters turn a missing list into
 * an empty one, while getTiebaListInfos passes null through.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiebaListBean implements Serializable{
    private List<TopInfoList> topInfoLists;
    private List<HuaTiList> huaTiLists;
    private List<NewTCoverInfoList> newTCoverInfoLists;
    private List<TiebaListInfo> tiebaListInfos;

    public TiebaListBean() {
       super();
    }

    public List<TopInfoList> getTopInfoLists() {
        // Returns a fresh empty list when nothing was stored, and does not keep it in the field;
        // getHuaTiLists and getNewTCoverInfoLists behave the same way.
        if (topInfoLists==null){
            return new ArrayList<>();
        }
        return topInfoLists;
    }

    public void setTopInfoLists(List<TopInfoList> topInfoLists) {
        this.topInfoLists = topInfoLists;
    }

    public List<HuaTiList> getHuaTiLists() {
        if (huaTiLists==null){
            return new ArrayList<HuaTiList>();
        }
        return huaTiLists;
    }

    public void setHuaTiLists(List<HuaTiList> huaTiLists) {
        this.huaTiLists = huaTiLists;
    }

    public List<NewTCoverInfoList> getNewTCoverInfoLists() {
        if (newTCoverInfoLists==null){
            return new ArrayList<NewTCoverInfoList>();
        }
        return newTCoverInfoLists;
    }

    public void setNewTCoverInfoLists(List<NewTCoverInfoList> newTCoverInfoLists) {
        this.newTCoverInfoLists = newTCoverInfoLists;
    }

    /**
     * No null guard here, so callers get null until setTiebaListInfos is called.
     */
    public List<TiebaListInfo> getTiebaListInfos() {
        return tiebaListInfos;
    }

    public void setTiebaListInfos(List<TiebaListInfo> tiebaListInfos) {
        this.tiebaListInfos = tiebaListInfos;
    }
}
