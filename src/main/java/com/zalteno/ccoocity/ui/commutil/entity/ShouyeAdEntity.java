/*
 * Mutable bean for one item with title, memo, picture, URL and several int or boolean settings,
 * where nothing is validated or derived.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class ShouyeAdEntity{
	private int Id;
	private String Title;
	private String Memo;
	private String Pic;
	private int ClassType;
	private String Url;
	/**
	 * IsFixed and IsShow are ints, not booleans, so any value is stored as given, with no 0/1
	 * check.
	 */
	private int IsFixed;
	private int Index;
	/**
	 * isUsed and isZhingDing default to false. Their accessors follow the isX/setX pattern, so
	 * setUsed writes isUsed and setZhingDing writes isZhingDing.
	 */
	private boolean isUsed ;
	private int IsShow;
	private boolean isZhingDing;

	public boolean isZhingDing() {
		return isZhingDing;
	}

	public void setZhingDing(boolean zhingDing) {
		isZhingDing = zhingDing;
	}

	public int getIsShow() {
		return IsShow;
	}
	public void setIsShow(int isShow) {
		IsShow = isShow;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean used) {
		isUsed = used;
	}
	public int getId() {
		return Id;
	}
	public void setId(int Id) {
		this.Id = Id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String Memo) {
		this.Memo = Memo;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String Pic) {
		this.Pic = Pic;
	}
	public int getClassType() {
		return ClassType;
	}
	public void setClassType(int ClassType) {
		this.ClassType = ClassType;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String Url) {
		this.Url = Url;
	}
	public int getIsFixed() {
		return IsFixed;
	}
	public void setIsFixed(int IsFixed) {
		this.IsFixed = IsFixed;
	}
	
}
