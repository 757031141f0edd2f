/*
 * Holds one privilege entry as five String fields with plain getters and setters and no checks;
 * each getter returns null until set.
 */
package com.zalteno.ccoocity.ui.renwu.entity;

/**
 * description：特权实体类
 */
public class TaskRightBean {
	/**
	 * PrivilegeID is text, not a number, so lookups by id compare strings.
	 */
	private String PrivilegeID;
	private String Name;
	private String PImage;
	private String Description;
	private String HName;

	public String getPrivilegeID() {
		return PrivilegeID;
	}

	public void setPrivilegeID(String privilegeID) {
		PrivilegeID = privilegeID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPImage() {
		return PImage;
	}

	public void setPImage(String pImage) {
		PImage = pImage;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getHName() {
		return HName;
	}

	public void setHName(String hName) {
		HName = hName;
	}

}
