/*
 * Wraps two nested containers: JobInfoList of type LifeJobRListEntity and cmdjobList of type
 * LifeJobPersionListEntity.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeJobREntity extends BaseEntity{
    private LifeJobRListEntity JobInfoList;
    private LifeJobPersionListEntity cmdjobList;

    /**
     * Shares its name with the list inside LifeJobRListEntity, so reaching the jobs takes
     * getJobInfoList().getJobInfoList(), and either step may return null.
     */
    public LifeJobRListEntity getJobInfoList() {
        return JobInfoList;
    }

    public void setJobInfoList(LifeJobRListEntity JobInfoList) {
        this.JobInfoList = JobInfoList;
    }

    public LifeJobPersionListEntity getCmdjobList() {
        return cmdjobList;
    }

    public void setCmdjobList(LifeJobPersionListEntity cmdjobList) {
        this.cmdjobList = cmdjobList;
    }
}
