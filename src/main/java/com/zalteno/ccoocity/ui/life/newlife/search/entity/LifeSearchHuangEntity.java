/*
 * Carries a list of BbsSearchResultEntity.HYListBean items as a BaseEntity; the list starts null,
 * so getmHuangYeList returns null until set, and the setter keeps the caller's reference.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.ArrayList;

public class LifeSearchHuangEntity extends BaseEntity {
    private ArrayList<BbsSearchResultEntity.HYListBean> mHuangYeList;

    public ArrayList<BbsSearchResultEntity.HYListBean> getmHuangYeList() {
        return mHuangYeList;
    }

    public void setmHuangYeList(ArrayList<BbsSearchResultEntity.HYListBean> mHuangYeList) {
        this.mHuangYeList = mHuangYeList;
    }
}
