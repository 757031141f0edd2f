/*
 * Holds one profile record as plain mutable fields exposed through getter and setter pairs, adding
 * them to whatever BaseEntity carries. No method validates, converts or derives anything, so each
 * getter returns exactly what its setter last stored, or the default (0 for int fields, null for
 * String fields) if it was never set.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.blind.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeBlindEntity extends BaseEntity {

    private int UserId;
    private int Age;
    private String UserFace;
    private int UserFaceAuditState;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public int getUserFaceAuditState() {
        return UserFaceAuditState;
    }

    public void setUserFaceAuditState(int userFaceAuditState) {
        UserFaceAuditState = userFaceAuditState;
    }

    /**
     * Name and the fields from here down are declared at the end of the class; Java resolves
     * fields regardless of where they appear, so these accessors compile as written.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getVIPType() {
        return VIPType;
    }

    /**
     * Here the parameter has the same name as the field and shadows it, so this. is required;
     * without it the assignment would only reassign the parameter.
     */
    public void setVIPType(int VIPType) {
        this.VIPType = VIPType;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    /**
     * IncomeMax and IncomeMin are set independently and nothing checks that min is not above max;
     * IncomeName is a separate string, not computed from them.
     */
    public int getIncomeMax() {
        return IncomeMax;
    }

    public void setIncomeMax(int incomeMax) {
        IncomeMax = incomeMax;
    }

    public int getIncomeMin() {
        return IncomeMin;
    }

    public void setIncomeMin(int incomeMin) {
        IncomeMin = incomeMin;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getSchoolingName() {
        return SchoolingName;
    }

    public void setSchoolingName(String schoolingName) {
        SchoolingName = schoolingName;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    /**
     * Height is held as a String, unlike the int Age, so any numeric comparison needs parsing by
     * the caller.
     */
    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    /**
     * IsFocus and IsTop are plain ints, and the setters accept any value, not only 0 or 1.
     */
    public int getIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(int isFocus) {
        IsFocus = isFocus;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIncomeName() {
        return IncomeName;
    }

    public void setIncomeName(String incomeName) {
        IncomeName = incomeName;
    }

   private String Name;
    private int VIPType;
    private int Star;
    private int IsTop;
    private int IncomeMax;
    private int IncomeMin;
    private String JobName;
    private String SchoolingName;
    private String Introduce;
    private String SiteName;
    private int Sex;
    private String Height;
    private int IsFocus;
    private String Url;
    private String IncomeName;

}
