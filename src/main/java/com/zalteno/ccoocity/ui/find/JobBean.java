/*
 * Holds one job entry as plain String fields, each read and written through a matching getter and
 * setter, with no validation or conversion. Every field starts as null, including ids, dates, the
 * IsMQ and IsTJ flags and salary, so callers that need numbers or dates must parse them. The class
 * keeps no other state and calls nothing else.
 */
package com.zalteno.ccoocity.ui.find;

/**
 * Covers every JobMainBean JobInfoListBean field except adImgs, all held here as Strings, plus all
 * seven fields that ExtendBean declares, under the same names.
 */
public class JobBean {
    /**
     * These four come first and are set and read like the rest; nothing here ties TempLogo to Pic
     * or Fuli to any other field.
     */
    private String TempLogo;
    private String Fuli;
    private String Record;
    private String Education;

    /**
     * Id and JobID are separate fields; setting one leaves the other untouched.
     */
    private String Id;
    /**
     * StartDate and EndDate are free text, and nothing checks their format or that one precedes
     * the other.
     */
    private String StartDate;
    private String EndDate;
    private String Pic;
    private String Name;
    private String Memo;
    private String Url;
    private String NavId;
    /**
     * Unlike the capitalized fields, this pair starts lowercase, so their setters must write this.
     * to reach the field.
     */
    private String channelUrl;
    private String channelInfo;
    private String ParentID;
    private String PositionName;
    private String Title;
    private String IsMQ;
    /**
     * JobInfoListBean holds these two flags as ints, but here they are Strings, so copying between
     * the types needs an explicit conversion.
     */
    private String IsTJ;
    private String EditTime;
    private String Position;
    private String Description;
    private String CmopID;
    private String CompName;
    /**
     * A String here, whereas JobInfoListBean stores JobID as an int.
     */
    private String JobID;
    private String Salary;
    /**
     * Salary and SalaryRange are stored independently; nothing derives one from the other.
     */
    private String SalaryRange;
    private String CompTrade;
    private String ZomeName;
    private String JobType;
    public String getTempLogo() {
        return TempLogo;
    }

    /**
     * The parameter starts lowercase and the field uppercase, so the bare name on the left is the
     * field. Renaming either to match the other would turn this into a self-assignment that leaves
     * the field null.
     */
    public void setTempLogo(String tempLogo) {
        TempLogo = tempLogo;
    }

    public String getFuli() {
        return Fuli;
    }

    public void setFuli(String fuli) {
        Fuli = fuli;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNavId() {
        return NavId;
    }

    public void setNavId(String navId) {
        NavId = navId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    /**
     * Field and parameter share a name here, so dropping this. would assign the parameter to
     * itself.
     */
    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIsMQ() {
        return IsMQ;
    }

    public void setIsMQ(String isMQ) {
        IsMQ = isMQ;
    }

    public String getIsTJ() {
        return IsTJ;
    }

    public void setIsTJ(String isTJ) {
        IsTJ = isTJ;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        EditTime = editTime;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCmopID() {
        return CmopID;
    }

    public void setCmopID(String cmopID) {
        CmopID = cmopID;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        JobID = jobID;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public String getSalaryRange() {
        return SalaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        SalaryRange = salaryRange;
    }

    public String getCompTrade() {
        return CompTrade;
    }

    public void setCompTrade(String compTrade) {
        CompTrade = compTrade;
    }

    public String getZomeName() {
        return ZomeName;
    }

    public void setZomeName(String zomeName) {
        ZomeName = zomeName;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }
}
