/*
 * Carries one city-coin record as nine String fields with plain getters and setters and no checks.
 */
package com.zalteno.ccoocity.ui.renwu.entity;

/**
 * description：城市币
 */
public class TaskCityMoneyBean {
	/**
	 * No field has a default, so every getter returns null until its setter runs; Coin and NCoin
	 * are text, so any arithmetic needs the caller to parse them. Unlike TaskBean1, this class is
	 * not Serializable.
	 */
	private String ID;
	private String SiteID;
	private String NewsID;
	private String OType;
	private String TheirID;
	private String Coin;
	private String NCoin;
	private String Explain;
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSiteID() {
		return SiteID;
	}

	public void setSiteID(String siteID) {
		SiteID = siteID;
	}

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getOType() {
		return OType;
	}

	public void setOType(String oType) {
		OType = oType;
	}

	public String getTheirID() {
		return TheirID;
	}

	public void setTheirID(String theirID) {
		TheirID = theirID;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getNCoin() {
		return NCoin;
	}

	public void setNCoin(String nCoin) {
		NCoin = nCoin;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
