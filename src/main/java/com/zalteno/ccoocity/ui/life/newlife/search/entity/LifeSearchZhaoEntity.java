/*
 * Carries a list of SearchResultEntity.SearchZhaoPinResult items as a BaseEntity; the list starts
 * null, so getmZhaoPinList returns null until set, and the setter keeps the caller's reference.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchZhaoEntity extends BaseEntity {
    private ArrayList<SearchResultEntity.SearchZhaoPinResult> mZhaoPinList;

    public ArrayList<SearchResultEntity.SearchZhaoPinResult> getmZhaoPinList() {
        return mZhaoPinList;
    }

    public void setmZhaoPinList(ArrayList<SearchResultEntity.SearchZhaoPinResult> mZhaoPinList) {
        this.mZhaoPinList = mZhaoPinList;
    }
}
