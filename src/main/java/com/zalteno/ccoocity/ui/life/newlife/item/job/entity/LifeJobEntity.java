/*
 * Holds one job posting's values: an int id, two int flags, text fields such as title, salary and
 * edit time, and two untyped Object fields. Each setter stores its argument unchanged and each
 * getter returns it, with no checks or conversion.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeJobEntity extends BaseEntity{
    /**
     * Defaults to 0 until setJobID is called, so this class alone cannot tell an id of 0 from an
     * unset one.
     */
    private int JobID;
    private String Title;
    private String ZomeName;
    private String CompName;
    /**
     * IsMQ and IsTJ are plain ints with no range check, so any value passed to their setters is
     * kept as is.
     */
    private int IsMQ;
    private int IsTJ;
    private String Salary;
    private String Record;
    private String Education;
    /**
     * Kept as raw text; no parsing or date format is applied here.
     */
    private String EditTime;
    /**
     * Position and Description are typed Object, so a caller must check or cast the runtime type
     * itself; both stay null until set.
     */
    private Object Position;
    private Object Description;
    private String Fuli;

    public int getJobID() {
        return JobID;
    }

    public void setJobID(int JobID) {
        this.JobID = JobID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getZomeName() {
        return ZomeName;
    }

    public void setZomeName(String ZomeName) {
        this.ZomeName = ZomeName;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String CompName) {
        this.CompName = CompName;
    }

    public int getIsMQ() {
        return IsMQ;
    }

    public void setIsMQ(int IsMQ) {
        this.IsMQ = IsMQ;
    }

    public int getIsTJ() {
        return IsTJ;
    }

    public void setIsTJ(int IsTJ) {
        this.IsTJ = IsTJ;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String Salary) {
        this.Salary = Salary;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String Record) {
        this.Record = Record;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String Education) {
        this.Education = Education;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public Object getPosition() {
        return Position;
    }

    public void setPosition(Object Position) {
        this.Position = Position;
    }

    public Object getDescription() {
        return Description;
    }

    public void setDescription(Object Description) {
        this.Description = Description;
    }

    public String getFuli() {
        return Fuli;
    }

    public void setFuli(String Fuli) {
        this.Fuli = Fuli;
    }
}
