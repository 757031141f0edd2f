/*
 * Extends XinXiLiuBean with a public list of lists of IntelligcenGroup, which can be read directly
 * or through a getter and setter.
 */
package com.zalteno.ccoocity.ui.topline.entity;

import java.util.List;

public class IntelligcenGroupData  extends XinXiLiuBean{
	public List<List<IntelligcenGroup>> IntelligcenGroupData;
	public List<List<IntelligcenGroup>> getIntelligcenGroupData() {
		return IntelligcenGroupData;
	}
	public void setIntelligcenGroupData(
			List<List<IntelligcenGroup>> intelligcenGroupData) {
		IntelligcenGroupData = intelligcenGroupData;
	}
}
