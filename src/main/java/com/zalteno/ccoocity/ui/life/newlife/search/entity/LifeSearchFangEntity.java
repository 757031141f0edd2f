/*
 * Carries a list of SearchResultEntity.SearchHouseResult items as a BaseEntity; the list starts
 * null, so getmHouseList returns null until set, and the setter keeps the caller's reference.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchFangEntity extends BaseEntity {
    private ArrayList<SearchResultEntity.SearchHouseResult> mHouseList;

    public ArrayList<SearchResultEntity.SearchHouseResult> getmHouseList() {
        return mHouseList;
    }

    public void setmHouseList(ArrayList<SearchResultEntity.SearchHouseResult> mHouseList) {
        this.mHouseList = mHouseList;
    }
}
