/*
 * Holds one picture entry: image URL and description from the constructor, plus a local path that
 * stays null until setLocalPath is called.
 */
package com.zalteno.ccoocity.ui.bbsnew;

public class PicVoteBean {

	private String imgUrl;
	private String descriptive;
	private String localPath;

	public PicVoteBean(String imgUrl, String descriptive) {
		super();
		this.imgUrl = imgUrl;
		this.descriptive = descriptive;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getDescriptive() {
		return descriptive;
	}
	public void setDescriptive(String descriptive) {
		this.descriptive = descriptive;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
