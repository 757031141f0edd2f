/*
 * Plain data holder for one int id and two strings, channel name and custom name, set through the
 * three-argument constructor or the setters; the no-argument constructor leaves id at zero and
 * both strings null.
 */
package com.zalteno.ccoocity.ui.commutil.bean;

/**
 * 顶部菜单选项
 */
public class MenuModelBean {

	private int Id;

	private String ChannelName;

	private String CustomName;

	public MenuModelBean() {

	}

	public MenuModelBean(int id, String channelName, String customName) {
		Id = id;
		ChannelName = channelName;
		CustomName = customName;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public String getCustomName() {
		return CustomName;
	}

	public void setCustomName(String customName) {
		CustomName = customName;
	}

}
