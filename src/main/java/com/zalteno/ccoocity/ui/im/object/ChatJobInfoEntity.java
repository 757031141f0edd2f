/*
 * Stores one job's details, filled by ChatObject.parseJobInfo from the first ServerInfo element,
 * with a plain getter and setter per field and no validation.
 */
package com.zalteno.ccoocity.ui.im.object;

public class ChatJobInfoEntity {
	/**
	 * Set from the JobID key, the same key that parseBaseChatEntity reads out of Massage into
	 * BaseChatEntity.jobId.
	 */
	private int JobID;
	private int JobType;
	private String Title;
	private String Salary;
	private String Record;
	private String Education;
	private String RequirementStr;
	private String CompName;
	private String Fuli;
	/**
	 * Filled with optString, so a missing WebUrl key leaves an empty string here, not null.
	 */
	private String WebUrl;
	/**
	 * parseJobInfo never sets this or UserName, so after parsing they stay 0 and null unless a
	 * caller sets them.
	 */
	private int EnterpriseUserID;
	private String UserName;

	public String getWebUrl() {
		return WebUrl;
	}

	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}

	public int getEnterpriseUserID() {
		return EnterpriseUserID;
	}

	public void setEnterpriseUserID(int enterpriseUserID) {
		EnterpriseUserID = enterpriseUserID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getJobID() {
		return JobID;
	}

	public void setJobID(int jobID) {
		JobID = jobID;
	}

	public int getJobType() {
		return JobType;
	}

	public void setJobType(int jobType) {
		JobType = jobType;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getRecord() {
		return Record;
	}

	public void setRecord(String record) {
		Record = record;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getRequirementStr() {
		return RequirementStr;
	}

	public void setRequirementStr(String requirementStr) {
		RequirementStr = requirementStr;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getFuli() {
		return Fuli;
	}

	public void setFuli(String fuli) {
		Fuli = fuli;
	}

}
