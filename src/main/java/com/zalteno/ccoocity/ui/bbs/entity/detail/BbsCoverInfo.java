/*
 * Holds one cover profile record as a mutable bean: personal details, contact handles, media
 * references and voting figures, each in a private field with a matching getter and setter.
 * Setters assign the argument directly with no checks, so null, empty or out-of-range values are
 * stored as given and read back unchanged. ID, SiteID, RealAge, HotNum and Nper are primitive ints
 * and read as 0 until set, while every other field is a String that reads as null until set. Apart
 * from the accessors, the only method declared here is toString.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsCoverInfo extends BbsBaseInfo {

    /**
     * Primitive record key, so once stored, a missing value and a real 0 cannot be told apart.
     */
    private int ID;
    private int SiteID;
    //真实姓名
    private String RealName;
    //真实年龄
    private int RealAge;
    //身高
    private String Height;
    //职位
    private String Occupation;
    //星座
    private String Constellation;
    //学历
    private String EducationLevel;
    //兴趣爱好
    private String Hobby;
    //微信号
    private String WeChatCode;
    //QQ号
    private String QQCode;
    //口头禅
    private String PetPhrase;
    //自我评价
    private String SelfEvaluation;
    //期望
    private String Expectations;
    //自我介绍
    private String SelfIntroduction;
    //自定义
    private String CustomCon1;
    /**
     * CustomCon2 and CustomCon3 fall under the same custom-content comment as CustomCon1; the
     * three are independent strings with no ordering rule between them.
     */
    private String CustomCon2;
    private String CustomCon3;
    //头标
    private String Photo;
    //电话
    private String Tel;
    //声音
    private String Voice;
    //封面
    private String IsFigure;
    /**
     * FigureImg is stored apart from IsFigure, and nothing here ties the two together, so setting
     * one leaves the other as it was.
     */
    private String FigureImg;
    //投票id
    private String VoteID;
    //选手名称
    private String VoteName;
    //总票数
    private int HotNum;
    /**
     * VoteLink, like VoteID, is a String, while HotNum is an int, so a caller combining vote data
     * has to convert types itself.
     */
    private String VoteLink;
    /**
     * Nper has no range check, so any int, including a negative one, is stored as given.
     */
    private int Nper;
    /**
     * ClassId is a String even though ID and SiteID are ints, so comparing them needs a conversion
     * first.
     */
    private String ClassId;
    /**
     * IsPrivate is a String flag rather than a boolean; nothing is parsed here, so callers decide
     * which strings count as set.
     */
    private String IsPrivate;


    /**
     * Prints every field declared in this class in declaration order; String values are wrapped in
     * single quotes and a null prints as null, while ints print as digits, so an unset record
     * shows ID=0 and RealName='null'. The contact fields Tel, WeChatCode and QQCode appear in the
     * output too.
     */
    @Override
    public String toString() {
        return "BbsCoverInfo{" +
                "ID=" + ID +
                ", SiteID=" + SiteID +
                ", RealName='" + RealName + '\'' +
                ", RealAge=" + RealAge +
                ", Height='" + Height + '\'' +
                ", Occupation='" + Occupation + '\'' +
                ", Constellation='" + Constellation + '\'' +
                ", EducationLevel='" + EducationLevel + '\'' +
                ", Hobby='" + Hobby + '\'' +
                ", WeChatCode='" + WeChatCode + '\'' +
                ", QQCode='" + QQCode + '\'' +
                ", PetPhrase='" + PetPhrase + '\'' +
                ", SelfEvaluation='" + SelfEvaluation + '\'' +
                ", Expectations='" + Expectations + '\'' +
                ", SelfIntroduction='" + SelfIntroduction + '\'' +
                ", CustomCon1='" + CustomCon1 + '\'' +
                ", CustomCon2='" + CustomCon2 + '\'' +
                ", CustomCon3='" + CustomCon3 + '\'' +
                ", Photo='" + Photo + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Voice='" + Voice + '\'' +
                ", IsFigure='" + IsFigure + '\'' +
                ", FigureImg='" + FigureImg + '\'' +
                ", VoteID='" + VoteID + '\'' +
                ", VoteName='" + VoteName + '\'' +
                ", HotNum=" + HotNum +
                ", VoteLink='" + VoteLink + '\'' +
                ", Nper=" + Nper +
                ", ClassId='" + ClassId + '\'' +
                ", IsPrivate='" + IsPrivate + '\'' +
                '}';
    }

    public int getID() {
        return ID;
    }

    /**
     * Needs the this prefix because the parameter has the same name as the field; setters whose
     * parameter is cased differently assign the field without it.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * Returns the stored int unchanged; setRealAge enforces no age range.
     */
    public int getRealAge() {
        return RealAge;
    }

    public void setRealAge(int realAge) {
        RealAge = realAge;
    }

    /**
     * Height is a String, so a value like "170" stays text and must be parsed before any numeric
     * comparison.
     */
    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getConstellation() {
        return Constellation;
    }

    public void setConstellation(String constellation) {
        Constellation = constellation;
    }

    public String getEducationLevel() {
        return EducationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        EducationLevel = educationLevel;
    }

    public String getHobby() {
        return Hobby;
    }

    public void setHobby(String hobby) {
        Hobby = hobby;
    }

    public String getWeChatCode() {
        return WeChatCode;
    }

    public void setWeChatCode(String weChatCode) {
        WeChatCode = weChatCode;
    }

    public String getQQCode() {
        return QQCode;
    }

    /**
     * The parameter shadows the field here as well, so the this prefix is what makes the
     * assignment reach the field.
     */
    public void setQQCode(String QQCode) {
        this.QQCode = QQCode;
    }

    public String getPetPhrase() {
        return PetPhrase;
    }

    public void setPetPhrase(String petPhrase) {
        PetPhrase = petPhrase;
    }

    public String getSelfEvaluation() {
        return SelfEvaluation;
    }

    public void setSelfEvaluation(String selfEvaluation) {
        SelfEvaluation = selfEvaluation;
    }

    public String getExpectations() {
        return Expectations;
    }

    public void setExpectations(String expectations) {
        Expectations = expectations;
    }

    public String getSelfIntroduction() {
        return SelfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        SelfIntroduction = selfIntroduction;
    }

    public String getCustomCon1() {
        return CustomCon1;
    }

    public void setCustomCon1(String customCon1) {
        CustomCon1 = customCon1;
    }

    public String getCustomCon2() {
        return CustomCon2;
    }

    public void setCustomCon2(String customCon2) {
        CustomCon2 = customCon2;
    }

    public String getCustomCon3() {
        return CustomCon3;
    }

    public void setCustomCon3(String customCon3) {
        CustomCon3 = customCon3;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getVoice() {
        return Voice;
    }

    public void setVoice(String voice) {
        Voice = voice;
    }

    public String getIsFigure() {
        return IsFigure;
    }

    public void setIsFigure(String isFigure) {
        IsFigure = isFigure;
    }

    public String getFigureImg() {
        return FigureImg;
    }

    public void setFigureImg(String figureImg) {
        FigureImg = figureImg;
    }

    public String getVoteID() {
        return VoteID;
    }

    public void setVoteID(String voteID) {
        VoteID = voteID;
    }

    public String getVoteName() {
        return VoteName;
    }

    public void setVoteName(String voteName) {
        VoteName = voteName;
    }

    /**
     * Nothing is computed here, so the total reflects only the last setHotNum call.
     */
    public int getHotNum() {
        return HotNum;
    }

    public void setHotNum(int hotNum) {
        HotNum = hotNum;
    }

    public String getVoteLink() {
        return VoteLink;
    }

    public void setVoteLink(String voteLink) {
        VoteLink = voteLink;
    }

    public int getNper() {
        return Nper;
    }

    public void setNper(int nper) {
        Nper = nper;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        IsPrivate = isPrivate;
    }
}
