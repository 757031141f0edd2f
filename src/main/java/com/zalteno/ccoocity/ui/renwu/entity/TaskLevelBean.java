/*
 * Holds one level entry as three String fields, Level, TName and Integral, each with a plain
 * getter and setter; all start as null.
 */
package com.zalteno.ccoocity.ui.renwu.entity;

/**
 * description：气球等级
 */
public class TaskLevelBean {
	private String Level;
	private String TName;
	private String Integral;

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getTName() {
		return TName;
	}

	public void setTName(String tName) {
		TName = tName;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

}
