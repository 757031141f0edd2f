/*
 * Pairs a moreUrl string with a recommendList of LifeHandsStoreEntity entries, with no logic
 * beyond getters and setters.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeHandsStoreLEntity extends BaseEntity {
	private String moreUrl;
	private List<LifeHandsStoreEntity> recommendList;
	public String getMoreUrl() {
		return moreUrl;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	/**
	 * Returns the stored list itself, or null before setRecommendList runs.
	 */
	public List<LifeHandsStoreEntity> getRecommendList() {
		return recommendList;
	}
	public void setRecommendList(List<LifeHandsStoreEntity> recommendList) {
		this.recommendList = recommendList;
	}
}
