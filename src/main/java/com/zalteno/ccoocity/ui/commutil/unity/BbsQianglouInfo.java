/*
 * Serializable holder for seven string settings, from BeginTime to MustContent. The only
 * constructor takes all seven, so no empty instance can be made; setters can change each value
 * afterwards.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BbsQianglouInfo implements Serializable {
    /**
     * Fixed serialization version for saved or passed instances.
     */
    private static final long serialVersionUID = 1L;
    private String BeginTime;
    private String EndTime;
    private String EndFloor;
    private String GroupName;
    private String ContinuousNum;
    private String SingleMaxNum;
    private String MustContent;

    /**
     * Copies the seven arguments as given, nulls included; every value stays a String, so any
     * parsing of counts, floors or times and any checks between them are left to callers.
     */
    public BbsQianglouInfo(String beginTime, String endTime, String endFloor,
                           String groupName, String continuousNum, String singleMaxNum,
                           String mustContent) {
        super();
        BeginTime = beginTime;
        EndTime = endTime;
        EndFloor = endFloor;
        GroupName = groupName;
        ContinuousNum = continuousNum;
        SingleMaxNum = singleMaxNum;
        MustContent = mustContent;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEndFloor() {
        return EndFloor;
    }

    public void setEndFloor(String endFloor) {
        EndFloor = endFloor;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getContinuousNum() {
        return ContinuousNum;
    }

    public void setContinuousNum(String continuousNum) {
        ContinuousNum = continuousNum;
    }

    public String getSingleMaxNum() {
        return SingleMaxNum;
    }

    public void setSingleMaxNum(String singleMaxNum) {
        SingleMaxNum = singleMaxNum;
    }

    public String getMustContent() {
        return MustContent;
    }

    public void setMustContent(String mustContent) {
        MustContent = mustContent;
    }
}
