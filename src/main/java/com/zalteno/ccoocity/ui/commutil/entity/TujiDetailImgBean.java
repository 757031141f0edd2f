/*
 * Serializable bean holding three strings: Sort, ImgUrl and Txt.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

public class TujiDetailImgBean implements Serializable {

	/**
	 * Sort is text, so ordering by it compares characters, and 10 sorts before 9.
	 */
	private String Sort;

	private String ImgUrl;
	private String Txt;

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getTxt() {
		return Txt;
	}

	public void setTxt(String Txt) {
		this.Txt = Txt;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String Sort) {
		this.Sort = Sort;
	}
}
