/*
 * Holds one reply's content, AddTime, StoreFace and GuestFace strings, score, RoleName, status,
 * StoreReply and PostId as plain fields. Each getter returns and each setter stores its value
 * unchanged.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

public class Reply implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the stream version stable, so Java deserialization accepts
	 * data written by an earlier build of this class as long as the fields stay compatible.
	 * Without it, the version would be computed from the class's current members.
	 */
	private static final long serialVersionUID = 1L;
	private String Content;
	private String AddTime;
	private String StoreFace;
	private String GuestFace; 
	private int AvgScore;//用户评分星数
	private String PhotoPath;//静态图地址
	private String RoleName;//昵称
	private String status;//管理员状态
	private String StoreReply;
	private int PostId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public int getAvgScore() {
		return AvgScore;
	}
	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getStoreFace() {
		return StoreFace;
	}
	public void setStoreFace(String storeFace) {
		StoreFace = storeFace;
	}
	public String getGuestFace() {
		return GuestFace;
	}
	public void setGuestFace(String guestFace) {
		GuestFace = guestFace;
	}
	public String getStoreReply() {
		return StoreReply;
	}
	public void setStoreReply(String storeReply) {
		StoreReply = storeReply;
	}
}
