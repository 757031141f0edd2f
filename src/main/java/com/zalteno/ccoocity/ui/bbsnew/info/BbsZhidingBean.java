/*
 * Holds one topic record as string fields that each start as "", with one getter and setter pair
 * per field. No setter validates or converts its argument. A getter therefore returns "" until its
 * setter runs, and afterwards exactly what was last set, null included. Counts and IDs stay as
 * text, so callers must parse them themselves.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

/**
 * 置顶实体类
 */
public class BbsZhidingBean {

	/**
	 * Because every field starts as "", a new instance never returns null from a getter, unlike
	 * BbsBanInformationInfo, whose fields start null.
	 */
	private String TopicID = "";
	private String Title = "";
	private String UserId = "";
	private String UserName = "";
	private String Role = "";
	private String Reply = "";
	private String AddTime = "";
	private String ReplyTime = "";
	private String Tbody = "";
	private String Images = "";
	/**
	 * Stored separately from Images; nothing here keeps this count consistent with the Images
	 * text.
	 */
	private String ImagesNum = "";
	/**
	 * The Is-prefixed fields are strings rather than booleans, so flag checks have to compare
	 * text.
	 */
	private String IsTop = "";
	private String Userface = "";
	private String SUP = "";
	private String SDown = "";
	private String IsBlog = "";
	private String IsView = "";
	private String IsColor = "";
	private String IsFire = "";
	private String BName = "";
	private String BoardID ="";
	private String MapName = "";
	/**
	 * Kept as one string; no coordinate parsing happens in this class.
	 */
	private String MapPoint = "";
	private String PollId = "";
	private String Up = "";
	private String Coin = "";
	private String Isask = "";

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getRole() {
		return Role;
	}

	public void setRole(String role) {
		Role = role;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}

	public String getTbody() {
		return Tbody;
	}

	public void setTbody(String tbody) {
		Tbody = tbody;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getImagesNum() {
		return ImagesNum;
	}

	public void setImagesNum(String imagesNum) {
		ImagesNum = imagesNum;
	}

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	public String getUserface() {
		return Userface;
	}

	public void setUserface(String userface) {
		Userface = userface;
	}

	public String getSUP() {
		return SUP;
	}

	public void setSUP(String sUP) {
		SUP = sUP;
	}

	public String getSDown() {
		return SDown;
	}

	public void setSDown(String sDown) {
		SDown = sDown;
	}

	public String getIsBlog() {
		return IsBlog;
	}

	public void setIsBlog(String isBlog) {
		IsBlog = isBlog;
	}

	public String getIsView() {
		return IsView;
	}

	public void setIsView(String isView) {
		IsView = isView;
	}

	public String getIsColor() {
		return IsColor;
	}

	public void setIsColor(String isColor) {
		IsColor = isColor;
	}

	public String getIsFire() {
		return IsFire;
	}

	public void setIsFire(String isFire) {
		IsFire = isFire;
	}

	public String getBName() {
		return BName;
	}

	public void setBName(String bName) {
		BName = bName;
	}

	/**
	 * Unlike BbsBanInformationInfo.getBoardID, this getter has no "0" fallback, so an unset ID
	 * comes back as "".
	 */
	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public String getMapName() {
		return MapName;
	}

	public void setMapName(String mapName) {
		MapName = mapName;
	}

	public String getMapPoint() {
		return MapPoint;
	}

	public void setMapPoint(String mapPoint) {
		MapPoint = mapPoint;
	}

	public String getPollId() {
		return PollId;
	}

	public void setPollId(String pollId) {
		PollId = pollId;
	}

	public String getUp() {
		return Up;
	}

	public void setUp(String up) {
		Up = up;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getIsask() {
		return Isask;
	}

	public void setIsask(String isask) {
		// Stores the argument unchanged; passing null here makes getIsask return null despite the
		// "" default.
		Isask = isask;
	}

}
