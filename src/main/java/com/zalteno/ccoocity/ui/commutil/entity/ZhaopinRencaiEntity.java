/*
 * Plain holder for one record of fifteen values, ten strings and five ints, each read and written
 * only through its own getter and setter pair, with no checks, conversion or other logic between
 * them.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class ZhaopinRencaiEntity
{
	/**
	 * Until a setter runs, the int fields hold 0 and the String fields hold null, so a caller
	 * cannot tell an unset int from a real 0.
	 */
	private int Id;
	private String Title;
	private String HearImg;
	private String LinkUrl;
	private int Sex;
	private String LiangDian;
	/**
	 * Bornyear and UpdateTime are kept as raw strings; nothing here parses or validates them, so
	 * any formatting or arithmetic must happen in the caller.
	 */
	private String Bornyear;
	private String Record;
	private String Edu;
	private String Salary;
	private int IsCmd;
	private int IsDownload;
	private String UpdateTime;
	private String RequirementStr;
	/**
	 * IsActive, like IsCmd and IsDownload, is an int with no range check; its setter stores
	 * whatever value it receives.
	 */
	private int IsActive;

	public int getIsActive()
	{
		return IsActive;
	}

	public void setIsActive(int isActive)
	{
		IsActive = isActive;
	}
	public String getRequirementStr()
	{
		return RequirementStr;
	}

	public void setRequirementStr(String requirementStr)
	{
		RequirementStr = requirementStr;
	}

	public int getId()
	{
		return Id;
	}
	public void setId(int id)
	{
		Id = id;
	}
	public String getTitle()
	{
		return Title;
	}
	public void setTitle(String title)
	{
		Title = title;
	}
	public String getHearImg()
	{
		return HearImg;
	}
	public void setHearImg(String hearImg)
	{
		HearImg = hearImg;
	}
	public String getLinkUrl()
	{
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl)
	{
		LinkUrl = linkUrl;
	}
	public int getSex()
	{
		return Sex;
	}
	public void setSex(int sex)
	{
		Sex = sex;
	}
	public String getLiangDian()
	{
		return LiangDian;
	}
	public void setLiangDian(String liangDian)
	{
		LiangDian = liangDian;
	}
	public String getBornyear()
	{
		return Bornyear;
	}
	public void setBornyear(String bornyear)
	{
		Bornyear = bornyear;
	}
	public String getRecord()
	{
		return Record;
	}
	public void setRecord(String record)
	{
		Record = record;
	}
	public String getEdu()
	{
		return Edu;
	}
	public void setEdu(String edu)
	{
		Edu = edu;
	}
	public String getSalary()
	{
		return Salary;
	}
	public void setSalary(String salary)
	{
		Salary = salary;
	}
	public int getIsCmd()
	{
		return IsCmd;
	}
	public void setIsCmd(int isCmd)
	{
		IsCmd = isCmd;
	}
	public int getIsDownload()
	{
		return IsDownload;
	}
	public void setIsDownload(int isDownload)
	{
		IsDownload = isDownload;
	}
	public String getUpdateTime()
	{
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime)
	{
		UpdateTime = updateTime;
	}
}
