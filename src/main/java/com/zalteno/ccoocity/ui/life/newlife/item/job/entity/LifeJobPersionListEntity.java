/*
 * Groups a list of person entries with a single moreUrl string; both start null.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeJobPersionListEntity extends BaseEntity{
    private String moreUrl;
    private List<LifeJobPersionEntity> listResultJob;

    /**
     * Returns the same list reference that was set, not a copy, so changes made through it affect
     * this object.
     */
    public List<LifeJobPersionEntity> getListResultJob() {
        return listResultJob;
    }

    public void setListResultJob(List<LifeJobPersionEntity> listResultJob) {
        this.listResultJob = listResultJob;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
