/*
 * Holds a list of IntelligcenGroup plus two int fields, IntellGroup and Style, which both start at
 * zero. Each field is public and also has a getter and setter.
 */
package com.zalteno.ccoocity.ui.topline.entity;

import java.util.List;

public class XinXiLiuBean {
	public List<IntelligcenGroup> mGroup;
	public int IntellGroup=0;
	public int Style=0;

	public List<IntelligcenGroup> getmGroup() {
		return mGroup;
	}
	public void setmGroup(List<IntelligcenGroup> mGroup) {
		this.mGroup = mGroup;
	}
	public int getIntellGroup() {
		return IntellGroup;
	}
	public void setIntellGroup(int intellGroup) {
		IntellGroup = intellGroup;
	}
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
}
