/*
 * Mutable bean for one job entry: ids, company details, salary, job count and type, link, title,
 * ZomeName and TempLogo. Every accessor reads or writes its own field unchanged.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class ZhaopinMqzqEntity {

	private int JobID;
	private int CmopID;
	private String CompName;
	private String CompTrade;
	/**
	 * Salary is an int, while SalaryRange is separate text, and nothing keeps the two consistent.
	 */
	private int Salary;
	private String SalaryRange;
	/**
	 * JobCount and JobType default to 0 when unset, so 0 cannot be told apart from missing.
	 */
	private int JobCount;
	private int JobType;
	private String LinkUrl;
	private String Title;


	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}

	public int getJobCount() {
		return JobCount;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public int getCmopID() {
		return CmopID;
	}

	public void setCmopID(int CmopID) {
		this.CmopID = CmopID;
	}	
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String CompName) {
		this.CompName = CompName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public int getJobID() {
		return JobID;
	}
	public void setJobID(int JobID) {
		this.JobID = JobID;
	}
	public int getSalary() {
		return Salary;
	}
	public void setSalary(int Salary) {
		this.Salary = Salary;
	}
	public String getSalaryRange() {
		return SalaryRange;
	}
	public void setSalaryRange(String SalaryRange) {
		this.SalaryRange = SalaryRange;
	}
	public String getCompTrade() {
		return CompTrade;
	}
	public void setCompTrade(String CompTrade) {
		this.CompTrade = CompTrade;
	}
	/**
	 * ZomeName and TempLogo are declared mid-class, but they are ordinary fields, and field order
	 * has no effect on the accessors.
	 */
	private String ZomeName;
	private String TempLogo;

	public String getZomeName() {
		return ZomeName;
	}

	public void setZomeName(String ZomeName) {
		this.ZomeName = ZomeName;
	}

	public String getTempLogo() {
		return TempLogo;
	}

	public void setTempLogo(String TempLogo) {
		this.TempLogo = TempLogo;
	}

	public int getJobType() {
		return JobType;
	}

	public void setJobType(int jobType) {
		JobType = jobType;
	}
}
