/*
 * Plain data holder for a topic's activity: a rule URL, an info URL, a participant count kept as a
 * string, and a list of user entries with avatar, nickname and user id. Values are only stored and
 * returned, with no checks or defaults.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.util.List;

public class HuaTiActInfo {
	private List<ActUserList> UserList;
	private String ActRuleUrl,PartNum;
	private String ActInfoUrl;
	
	public String getActRuleUrl() {
		return ActRuleUrl;
	}
	public void setActRuleUrl(String actRuleUrl) {
		ActRuleUrl = actRuleUrl;
	}
	public List<ActUserList> getUserList() {
		return UserList;
	}
	public void setUserList(List<ActUserList> userList) {
		UserList = userList;
	}
	public String getPartNum() {
		return PartNum;
	}
	public void setPartNum(String partNum) {
		PartNum = partNum;
	}
	public String getActInfoUrl() {
		return ActInfoUrl;
	}
	public void setActInfoUrl(String actInfoUrl) {
		ActInfoUrl = actInfoUrl;
	}
	/**
	 * A static nested type, so entries can be created without an outer HuaTiActInfo instance.
	 */
	public static class ActUserList{
		private String userHeader,userNick,UserId;

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		public String getUserNick() {
			return userNick;
		}

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

		public String getUserHeader() {
			return userHeader;
		}

		public void setUserHeader(String userHeader) {
			this.userHeader = userHeader;
		}
	}
}
