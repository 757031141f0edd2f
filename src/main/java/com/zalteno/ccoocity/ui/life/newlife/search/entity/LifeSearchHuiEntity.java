/*
 * Carries a list of BbsSearchResultEntity.TPListBean items as a BaseEntity; the list starts as an
 * empty ArrayList, so getHuiList returns a non-null list unless setHuiList is given null.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchHuiEntity extends BaseEntity {
    private ArrayList<BbsSearchResultEntity.TPListBean> huiList = new ArrayList<>();

    public ArrayList<BbsSearchResultEntity.TPListBean> getHuiList() {
        return huiList;
    }

    public void setHuiList(ArrayList<BbsSearchResultEntity.TPListBean> huiList) {
        this.huiList = huiList;
    }
}
