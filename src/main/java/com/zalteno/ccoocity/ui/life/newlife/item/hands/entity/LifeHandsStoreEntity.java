/*
 * Holds six string fields for one store entry, each read and written through a matching getter and
 * setter, with no validation or derived values.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeHandsStoreEntity extends BaseEntity {
	
	/**
	 * Every field starts null, and each setter stores whatever it is given, including null or
	 * empty strings, so these getters can return null.
	 */
	private String ologo;
	private String otitle;
	private String otel;
	private String oaddress;
	/**
	 * Stored as given; nothing here checks its form.
	 */
	private String infoUrl;
	private String tag;
	public String getOlogo() {
		return ologo;
	}
	public void setOlogo(String ologo) {
		this.ologo = ologo;
	}
	public String getOtitle() {
		return otitle;
	}
	public void setOtitle(String otitle) {
		this.otitle = otitle;
	}
	public String getOtel() {
		return otel;
	}
	public void setOtel(String otel) {
		this.otel = otel;
	}
	public String getOaddress() {
		return oaddress;
	}
	public void setOaddress(String oaddress) {
		this.oaddress = oaddress;
	}
	public String getInfoUrl() {
		return infoUrl;
	}
	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	

}
