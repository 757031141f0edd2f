/*
 * Holds the settings of one floor-grab event: start and end time, end floor, user group, streak
 * and per-user limits, and whether a reply must carry content. Every field, the numeric ones
 * included, is a String, so callers must parse before comparing: with String.compareTo, "9" sorts
 * after "100", while the ints 9 and 100 order the other way. Each field reads as null until set.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/** 抢楼
 */

public class BbsRobFloorInfo extends BbsBaseInfo {

    //开始时间
    private String BeginTime;
    //结束时间
    private String EndTime;
    //结束楼层
    private String EndFloor;
    //参与抢楼用户组
    private String GroupName;
    //亮点连续抢楼数
    private String ContinuousNum;
    //单人抢楼数
    private String SingleMaxNum;
    //回复必须带内容（0：否；1：是）
    private String MustContent;

    /**
     * Prints the seven settings in declaration order, each value in single quotes.
     */
    @Override
    public String toString() {
        return "BbsRobFloorInfo{" +
                "BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", EndFloor='" + EndFloor + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", ContinuousNum='" + ContinuousNum + '\'' +
                ", SingleMaxNum='" + SingleMaxNum + '\'' +
                ", MustContent='" + MustContent + '\'' +
                '}';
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

    /**
     * The flag is text, so a check compares it with a string such as "1"; an unset value reads as
     * null, not "0".
     */
    public String getMustContent() {
        return MustContent;
    }

    public void setMustContent(String mustContent) {
        MustContent = mustContent;
    }
}
