/*
 * Holds the list of LifeJobEntity postings that LifeJobREntity reaches through its JobInfoList
 * field; the list is null until set.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeJobRListEntity extends BaseEntity{
    private List<LifeJobEntity> JobInfoList;

    public List<LifeJobEntity> getJobInfoList() {
        return JobInfoList;
    }

    public void setJobInfoList(List<LifeJobEntity> JobInfoList) {
        this.JobInfoList = JobInfoList;
    }
}
