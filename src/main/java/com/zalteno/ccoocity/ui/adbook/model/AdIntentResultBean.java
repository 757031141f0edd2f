/*
 * Gson target for the friend list response: AddressBookActivity.parseData fills it from the server
 * info and passes it to both fragments. Either list stays null when its JSON key is absent.
 */
package com.zalteno.ccoocity.ui.adbook.model;

import java.util.List;

public class AdIntentResultBean {
	List<AdBookBean> appCSList;
	List<AdBookBean> friendList;

	public List<AdBookBean> getAppCSList() {
		return appCSList;
	}

	public void setAppCSList(List<AdBookBean> appCSList) {
		this.appCSList = appCSList;
	}

	public List<AdBookBean> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<AdBookBean> friendList) {
		this.friendList = friendList;
	}

}
