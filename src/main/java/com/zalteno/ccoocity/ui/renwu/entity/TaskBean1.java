/*
 * Holds one task record as a Serializable bean of String fields. Each field has a plain getter and
 * setter that stores or returns the value with no checks or conversion.
 */
package com.zalteno.ccoocity.ui.renwu.entity;

import java.io.Serializable;

/**
 * Every field is a String, so values such as Integral, Coin and Rate are kept as text and callers
 * must parse them for any arithmetic.
 */
public class TaskBean1 implements Serializable {
	/**
	 * Fixed stream version id; Java serialization refuses to read a stored copy whose id differs
	 * from this class's.
	 */
	private static final long serialVersionUID = 1L;
	/** 任务Id **/
	 private String Id;
	/** 任务标题 **/	
	 private String Title;
	/** 任务发布时间 **/	
	 private String STime;
	/** 任务截止时间 **/	
	 private String ETime;
	/** 任务描述说明 **/
	 private String Explain;
	/** 完成本任务奖励相应积分 **/	 
	 private String Integral;
	/** 完成本任务奖励相应金币 **/	
	 private String Coin;
	/** 任务完成状态 **/	
	 private String TState="1000";
	/** 车轮进度 **/ 	 
	 private String Rate="0";
	/** 车轮描述 **/	
	 private String RateInfo;
	/** 任务完成描述信息 **/	
	 private String message;
	 /** 其他任务描述，用以车轮从4-35迭变，1下雨，25 梯子，31 车轮 **/	
	 private String Count;
	/** 任务图标 **/	
	 private String TImage;
	/** 一级类别名称 **/
	 private String FirstType;
	 /** 二级类别名称 **/
	 private String SecondType;
	 /** 类别url **/
	 private String TypeUrlName;
	public String getFirstType() {
		return FirstType;
	}
	public void setFirstType(String firstType) {
		FirstType = firstType;
	}
	public String getSecondType() {
		return SecondType;
	}
	public void setSecondType(String secondType) {
		SecondType = secondType;
	}
	public String getTypeUrlName() {
		return TypeUrlName;
	}
	public void setTypeUrlName(String typeUrlName) {
		TypeUrlName = typeUrlName;
	}
	/**
	 * Returns "0" until setRate is called, because Rate is initialised; passing null to the setter
	 * replaces that default with null.
	 */
	public String getRate() {
		return Rate;
	}
	public void setRate(String rate) {
		Rate = rate;
	}
	public String getRateInfo() {
		return RateInfo;
	}
	public void setRateInfo(String rateInfo) {
		RateInfo = rateInfo;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getTImage() {
		return TImage;
	}
	public void setTImage(String tImage) {
		TImage = tImage;
	}
	/**
	 * Returns "1000" until setTState is called; TState and Rate are the only fields here with
	 * defaults, and every other getter returns null until set.
	 */
	public String getTState() {
		return TState;
	}
	public void setTState(String tState) {
		TState = tState;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCoin() {
		return Coin;
	}
	public void setCoin(String coin) {
		Coin = coin;
	}
	public String getIntegral() {
		return Integral;
	}
	public void setIntegral(String integral) {
		Integral = integral;
	}
	public String getExplain() {
		return Explain;
	}
	public void setExplain(String explain) {
		Explain = explain;
	}
	public String getSTime() {
		return STime;
	}
	public void setSTime(String sTime) {
		STime = sTime;
	}
	public String getETime() {
		return ETime;
	}
	public void setETime(String eTime) {
		ETime = eTime;
	}
	
}
