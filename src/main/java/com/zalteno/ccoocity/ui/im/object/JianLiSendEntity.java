/*
 * Holds the same JLID, TrueName, ExpectDuty, KindName, Images and Url fields found in
 * JianliEntity, as a plain getter and setter holder with no logic or checks.
 */
package com.zalteno.ccoocity.ui.im.object;

public class JianLiSendEntity {

	private String ExpectDuty;
	private String Images;
	/**
	 * Same name and int type as JianliEntity.JLID, while the other fields here are strings.
	 */
	private int JLID;
	private String KindName;
	private String TrueName;
	private String Url;

	public int getJLID() {
		return JLID;
	}

	public void setJLID(int jLID) {
		JLID = jLID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getExpectDuty() {
		return ExpectDuty;
	}

	public void setExpectDuty(String expectDuty) {
		ExpectDuty = expectDuty;
	}

	public String getKindName() {
		return KindName;
	}

	public void setKindName(String kindName) {
		KindName = kindName;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
