/*
 * Holds one kind as a name and an integer id.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeKindHandsEntity extends BaseEntity {

	private String KindName;
	/**
	 * KindId is 0 until setKindId runs, while KindName stays null.
	 */
	private int KindId;

	public String getKindName() {
		return KindName;
	}

	public void setKindName(String kindName) {
		KindName = kindName;
	}

	public int getKindId() {
		return KindId;
	}

	public void setKindId(int kindId) {
		KindId = kindId;
	}

}
