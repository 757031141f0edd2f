/*
 * Carries two lists, LifeKindHandsEntity kind entries and LifeHandsEntity items, through plain
 * getters and setters with no checks.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeHandsREntity extends BaseEntity {
	
	private List<LifeKindHandsEntity> infokindList;
	
	private List<LifeHandsEntity> carList;

	/**
	 * Returns the stored list itself, not a copy, and null until setInfokindList runs.
	 */
	public List<LifeKindHandsEntity> getInfokindList() {
		return infokindList;
	}

	public void setInfokindList(List<LifeKindHandsEntity> infokindList) {
		this.infokindList = infokindList;
	}

	public List<LifeHandsEntity> getCarList() {
		return carList;
	}

	public void setCarList(List<LifeHandsEntity> carList) {
		this.carList = carList;
	}
}
