/*
 * Data holder built by ChatObject.parseJlInfo, which hands the first ServerInfo element to
 * GsonUtils.parseData with this class. It has no logic: each field has a getter and setter, and
 * fields never set keep Java defaults, 0 for ints and null for strings and lists.
 */
package com.zalteno.ccoocity.ui.im.object;

import java.util.List;

public class JianliEntity {
	private String Url;

	private int JLID;
	private String TrueName;
	private String Sex;
	/**
	 * Bornyear, like Sex, Education and ExpectSalary, is held as a string, so any numeric or date
	 * use needs parsing by the caller.
	 */
	private String Bornyear;
	private String KindName;
	private String ExpectDuty;
	private String Education;
	private String Record;
	private String ExpectSalary;
	/**
	 * Hit, IsResumeSendMsg and JLID are the only int fields; unset they read as 0, which a caller
	 * cannot tell apart from a real 0.
	 */
	private int Hit;
	private String NativePlace;
	private String EduKind;
	private String School;
	private String Wohnort;
	/**
	 * WorkRecord and Edurecord hold single strings while WorkRecordList and EdurecordList hold
	 * lists; the class keeps both forms side by side and never derives one from the other.
	 */
	private String WorkRecord;
	private String Edurecord;
	private String MyselfInfo;
	private String Images;
	private String TEL;
	private String UpTime;
	/**
	 * Stored as an int rather than a boolean, so its meaning rests on the numbers the source
	 * sends.
	 */
	private int IsResumeSendMsg;
	private String CompName;
	private String CompAddr;
	private String LiangDian;
	/**
	 * Declared List<?>, so elements come back untyped; a caller must check and cast each element,
	 * since nothing here fixes their type.
	 */
	private List<?> WorkRecordList;
	private List<?> EdurecordList;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getJLID() {
		return JLID;
	}

	public void setJLID(int JLID) {
		this.JLID = JLID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String TrueName) {
		this.TrueName = TrueName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public String getBornyear() {
		return Bornyear;
	}

	public void setBornyear(String Bornyear) {
		this.Bornyear = Bornyear;
	}

	public String getKindName() {
		return KindName;
	}

	public void setKindName(String KindName) {
		this.KindName = KindName;
	}

	public String getExpectDuty() {
		return ExpectDuty;
	}

	public void setExpectDuty(String ExpectDuty) {
		this.ExpectDuty = ExpectDuty;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String Education) {
		this.Education = Education;
	}

	public String getRecord() {
		return Record;
	}

	public void setRecord(String Record) {
		this.Record = Record;
	}

	public String getExpectSalary() {
		return ExpectSalary;
	}

	public void setExpectSalary(String ExpectSalary) {
		this.ExpectSalary = ExpectSalary;
	}

	public int getHit() {
		return Hit;
	}

	public void setHit(int Hit) {
		this.Hit = Hit;
	}

	public String getNativePlace() {
		return NativePlace;
	}

	public void setNativePlace(String NativePlace) {
		this.NativePlace = NativePlace;
	}

	public String getEduKind() {
		return EduKind;
	}

	public void setEduKind(String EduKind) {
		this.EduKind = EduKind;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String School) {
		this.School = School;
	}

	public String getWohnort() {
		return Wohnort;
	}

	public void setWohnort(String Wohnort) {
		this.Wohnort = Wohnort;
	}

	public String getWorkRecord() {
		return WorkRecord;
	}

	public void setWorkRecord(String WorkRecord) {
		this.WorkRecord = WorkRecord;
	}

	public String getEdurecord() {
		return Edurecord;
	}

	public void setEdurecord(String Edurecord) {
		this.Edurecord = Edurecord;
	}

	public String getMyselfInfo() {
		return MyselfInfo;
	}

	public void setMyselfInfo(String MyselfInfo) {
		this.MyselfInfo = MyselfInfo;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String Images) {
		this.Images = Images;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String TEL) {
		this.TEL = TEL;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String UpTime) {
		this.UpTime = UpTime;
	}

	public int getIsResumeSendMsg() {
		return IsResumeSendMsg;
	}

	public void setIsResumeSendMsg(int IsResumeSendMsg) {
		this.IsResumeSendMsg = IsResumeSendMsg;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String CompName) {
		this.CompName = CompName;
	}

	public String getCompAddr() {
		return CompAddr;
	}

	public void setCompAddr(String CompAddr) {
		this.CompAddr = CompAddr;
	}

	public String getLiangDian() {
		return LiangDian;
	}

	public void setLiangDian(String LiangDian) {
		this.LiangDian = LiangDian;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * entity.
	 */
	public List<?> getWorkRecordList() {
		return WorkRecordList;
	}

	/**
	 * Stores the given list reference as is; null is accepted.
	 */
	public void setWorkRecordList(List<?> WorkRecordList) {
		this.WorkRecordList = WorkRecordList;
	}

	public List<?> getEdurecordList() {
		return EdurecordList;
	}

	public void setEdurecordList(List<?> EdurecordList) {
		this.EdurecordList = EdurecordList;
	}
}
