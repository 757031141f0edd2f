/*
 * Holds ten text values, each read and written through its own getter and setter, and renders them
 * all in toString. No value is checked or converted, so setters accept null or any string,
 * including for UrlType and NId.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsExtendDivBrandInfo extends BbsBaseInfo {

	private String Title;
	private String Memo;
	private String Pic;
	private String UrlType;
	private String Weburl;
	private String NId;
	private String channelType;
	private String channelUrl;
	private String channelInfo;
	/**
	 * BigPic is stored separately from Pic; setting one leaves the other unchanged.
	 */
	private String BigPic;


	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getUrlType() {
		return UrlType;
	}

	public void setUrlType(String urlType) {
		UrlType = urlType;
	}

	public String getWeburl() {
		return Weburl;
	}

	public void setWeburl(String weburl) {
		Weburl = weburl;
	}

	public String getNId() {
		return NId;
	}

	/**
	 * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
	 * NId; the same holds for the three channel setters below.
	 */
	public void setNId(String NId) {
		this.NId = NId;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public String getBigPic() {
		return BigPic;
	}

	public void setBigPic(String bigPic) {
		BigPic = bigPic;
	}

	/**
	 * Lists fields in declaration order, each in single quotes, so an unset title shows as
	 * Title='null' rather than being left out.
	 */
	@Override
	public String toString() {
		return "BbsExtendDivBrandInfo{" +
				"Title='" + Title + '\'' +
				", Memo='" + Memo + '\'' +
				", Pic='" + Pic + '\'' +
				", UrlType='" + UrlType + '\'' +
				", Weburl='" + Weburl + '\'' +
				", NId='" + NId + '\'' +
				", channelType='" + channelType + '\'' +
				", channelUrl='" + channelUrl + '\'' +
				", channelInfo='" + channelInfo + '\'' +
				", BigPic='" + BigPic + '\'' +
				'}';
	}
}
