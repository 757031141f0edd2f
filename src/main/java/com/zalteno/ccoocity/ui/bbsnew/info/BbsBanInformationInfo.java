/*
 * Holds one board's details as built by BanKuaiObject, plus a nested list of child boards of the
 * same type and a selection flag that only callers set. The constructor fills the eleven core
 * fields, and the remaining fields keep their defaults until their setters run: null for the
 * strings and 0 for FollowNum. Every getter except getBoardID returns the stored value unchanged,
 * so null can reach callers.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import android.text.TextUtils;

import java.util.List;

public class BbsBanInformationInfo {

	/**
	 * The JSON parser never sets this flag, so it starts false on every new object.
	 */
	private boolean isSelect = false;// 是否选中
	private String BoardID;
	private String Icon;
	private String Describe;
	private String ParentID;
	private String BoardName;
	private String TopicNum;
	private String TotalNum;
	private String TheType;
	private String IsCoverBoard;
	private String MemberNum;
	private String IsFollow;
	/**
	 * Child boards; null until setThree is called, and setThree keeps the caller's list reference,
	 * so later changes to that list show here.
	 */
	private List<BbsBanInformationInfo> Three;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public List<BbsBanInformationInfo> getThree() {
		return Three;
	}

	public void setThree(List<BbsBanInformationInfo> three) {
		Three = three;
	}

	private String PowerMessage;
	/**
	 * Kept as an int, unlike the count fields above, which are stored as strings.
	 */
	private int FollowNum;

	public String getPowerMessage() {
		return PowerMessage;
	}

	public void setPowerMessage(String powerMessage) {
		PowerMessage = powerMessage;
	}

	public int getFollowNum() {
		return FollowNum;
	}

	public void setFollowNum(int followNum) {
		FollowNum = followNum;
	}

	public String getIsFollow() {
		return IsFollow;
	}

	public void setIsFollow(String isFollow) {
		IsFollow = isFollow;
	}

	public String getMemberNum() {
		return MemberNum;
	}

	public void setMemberNum(String memberNum) {
		MemberNum = memberNum;
	}

	/**
	 * All eleven parameters are strings, so arguments passed in the wrong order still compile; the
	 * parser passes them in field order.
	 */
	public BbsBanInformationInfo(String boardID, String icon, String describe,
			String parentID, String boardName, String topicNum,
			String totalNum, String theType, String isCoverBoard, String MemberNum, String IsFollow) {
		super();
		BoardID = boardID;
		Icon = icon;
		Describe = describe;
		ParentID = parentID;
		BoardName = boardName;
		TopicNum = topicNum;
		TotalNum = totalNum;
		TheType = theType;
		IsCoverBoard = isCoverBoard;
		this.MemberNum = MemberNum;
		this.IsFollow = IsFollow;
	}

	public String getBoardID() {
		// Falls back to "0" for both null and empty IDs, so a record built with "" still yields
		// "0"; setBoardID stores the raw value, and the check runs on each read.
		return TextUtils.isEmpty(BoardID) ? "0" : BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		BoardName = boardName;
	}

	public String getTopicNum() {
		return TopicNum;
	}

	public void setTopicNum(String topicNum) {
		TopicNum = topicNum;
	}

	public String getTotalNum() {
		return TotalNum;
	}

	public void setTotalNum(String totalNum) {
		TotalNum = totalNum;
	}

	public String getTheType() {
		return TheType;
	}

	public void setTheType(String theType) {
		TheType = theType;
	}

	public String getIsCoverBoard() {
		return IsCoverBoard;
	}

	public void setIsCoverBoard(String isCoverBoard) {
		IsCoverBoard = isCoverBoard;
	}

	private String FxTitle;
	public String getFxTitle() {
		return FxTitle;
	}

	public void setFxTitle(String fxTitle) {
		FxTitle = fxTitle;
	}

	public String getFxMemo() {
		return FxMemo;
	}

	public void setFxMemo(String fxMemo) {
		FxMemo = fxMemo;
	}

	public String getFxImg() {
		return FxImg;
	}

	public void setFxImg(String fxImg) {
		FxImg = fxImg;
	}

	public String getFxUrl() {
		return FxUrl;
	}

	public void setFxUrl(String fxUrl) {
		FxUrl = fxUrl;
	}

	public String getPubImg() {
		return PubImg;
	}

	public void setPubImg(String pubImg) {
		PubImg = pubImg;
	}

	/**
	 * Package-private, unlike the other fields, so classes in this package can read them without
	 * the getters.
	 */
	String FxMemo, FxImg, FxUrl, PubImg;

}
