/*
 * Carries a list of SearchResultEntity.SearchLifeResult items as a BaseEntity; the list starts
 * null, so getmLifeList returns null until set, and the setter keeps the caller's reference.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchShengEntity extends BaseEntity {
    private ArrayList<SearchResultEntity.SearchLifeResult> mLifeList;

    public ArrayList<SearchResultEntity.SearchLifeResult> getmLifeList() {
        return mLifeList;
    }

    public void setmLifeList(ArrayList<SearchResultEntity.SearchLifeResult> mLifeList) {
        this.mLifeList = mLifeList;
    }
}
