/*
 * Carries a list of SearchResultEntity.SearchXiangQinResult items as a BaseEntity; the list starts
 * null, so getmXiangQinList returns null until set, and the setter keeps the caller's reference.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchXiangEntity extends BaseEntity {
    private ArrayList<SearchResultEntity.SearchXiangQinResult> mXiangQinList;

    public ArrayList<SearchResultEntity.SearchXiangQinResult> getmXiangQinList() {
        return mXiangQinList;
    }

    public void setmXiangQinList(ArrayList<SearchResultEntity.SearchXiangQinResult> mXiangQinList) {
        this.mXiangQinList = mXiangQinList;
    }
}
