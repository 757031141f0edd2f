/*
 * Holds one special-section record with id, title, image, class type, state, hit count, times, a
 * related id and editor. The constructor fills every field except State, which is set only through
 * setState.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import android.text.TextUtils;

/**
 * 专区数据
 */

public class SpecialInfo {

    private long SpecoalID;
    private String Title;
    private String Image;
    private String ClassType;

    private String State;

    /**
     * Hit and the three times are kept as text, not numbers or dates, so callers must parse them
     * themselves.
     */
    private String Hit;
    private String AddTime;
    private String StartTime;
    private String EndTime;
    private String OtherID;
    private String Editor;

    public SpecialInfo(long specoalID, String title, String image, String classType, String hit, String addTime, String startTime, String endTime, String otherID, String editor) {
        SpecoalID = specoalID;
        Title = title;
        Image = image;
        ClassType = classType;
        Hit = hit;
        AddTime = addTime;
        StartTime = startTime;
        EndTime = endTime;
        OtherID = otherID;
        Editor = editor;
    }

    /**
     * Reports "0" when State is null or empty, so a freshly constructed object reads as "0" until
     * setState gives it a value; a stored "" also reads as "0".
     */
    public String getState() {
        return   TextUtils.isEmpty(State)?"0":State;
    }

    public void setState(String state) {
        State = state;
    }

    public long getSpecoalID() {
        return SpecoalID;
    }

    public void setSpecoalID(long specoalID) {
        SpecoalID = specoalID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getHit() {
        return Hit;
    }

    public void setHit(String hit) {
        Hit = hit;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getOtherID() {
        return OtherID;
    }

    public void setOtherID(String otherID) {
        OtherID = otherID;
    }

    public String getEditor() {
        return Editor;
    }

    public void setEditor(String editor) {
        Editor = editor;
    }
}
