/*
 * Holds a lightweight board entry with every value kept as a string. The two constructors differ
 * only in ParentId: the six-argument one leaves it null, so getParentId returns null unless
 * setParentId is called.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsBankuaiInfo {

	private String BoardId; // 讨论区ID
	private String BoardName; // 讨论区名称
	private String Description; // 讨论区简介
	private String Icon; // 讨论区图标
	/**
	 * A string here, whereas BbsBanInformationInfo stores its follow count as an int.
	 */
	private String FollowNum; // 讨论区关注数
	private String ParentName; // 讨论区分会名字

	private String ParentId; // 分会ID

	public BbsBankuaiInfo(String boardId, String boardName, String description,
			String icon, String followNum, String parentName) {
		super();
		BoardId = boardId;
		BoardName = boardName;
		Description = description;
		Icon = icon;
		FollowNum = followNum;
		ParentName = parentName;

	}

	/**
	 * Takes the same arguments as the six-argument form, with parentid appended last.
	 */
	public BbsBankuaiInfo(String boardId, String boardName, String description,
			String icon, String followNum, String parentName, String parentid) {
		super();
		BoardId = boardId;
		BoardName = boardName;
		Description = description;
		Icon = icon;
		FollowNum = followNum;
		ParentName = parentName;
		ParentId = parentid;

	}

	/**
	 * Stores the value as given, null included; no getter in this class substitutes a default.
	 */
	public void setParentId(String parentid) {
		ParentId = parentid;
	}

	public String getParentId() {
		return ParentId;
	}

	public String getBoardId() {
		return BoardId;
	}

	public void setBoardId(String boardId) {
		BoardId = boardId;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		BoardName = boardName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getFollowNum() {
		return FollowNum;
	}

	public void setFollowNum(String followNum) {
		FollowNum = followNum;
	}

	public String getParentName() {
		return ParentName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

}
