/*
 * Carries eight fields, each with a plain getter and setter, no defaults and no fallback logic, so
 * each String reads null and IsVideo reads 0 until set. Unlike NewsBean it does not implement
 * Serializable, so Java object serialization cannot write it.
 */
package com.zalteno.ccoocity.ui.news.entity;

public class XiangGuanTuiJianBean {

	/**
	 * IsVideo is an int, so an unset value and an explicit 0 look the same through getIsVideo.
	 */
	private int IsVideo;
	private String Desc;
	private String Title;
	private String Pic;
	private String Memo;
	private String LabelInfo;
	private String Url;
	private String NavId;



	public int getIsVideo() {
		return IsVideo;
	}

	public void setIsVideo(int isVideo) {
		IsVideo = isVideo;
	}

	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}

	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}

	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getLabelInfo() {
		return LabelInfo;
	}
	public void setLabelInfo(String labelInfo) {
		LabelInfo = labelInfo;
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

}
