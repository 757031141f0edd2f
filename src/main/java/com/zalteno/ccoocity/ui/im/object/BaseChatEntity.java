/*
 * Holds one chat message as built by ChatObject.parseBaseChatEntity. It carries the top-level
 * fields of a server entry, plus Title, JobID, EnterpriseUserID, JobType and Type, which are
 * pulled from the JSON text kept in Massage. It is a plain mutable holder with a getter and setter
 * per field and no checks, so until set, ints read 0, booleans false and strings null.
 */
package com.zalteno.ccoocity.ui.im.object;

public class BaseChatEntity {
	private int Id;
	/**
	 * Raw message body exactly as received; the parser also reads job fields out of this text, so
	 * title, jobId, EnterpriseId, JobType and Type mirror its contents rather than standing apart.
	 */
	private String Massage;
	private int MsgType;
	private String Expression;
	private String Image;
	private int ToUserID;
	private int FUserID;

	private String FRoleName;
	private String FRoleImg;
	private String Create;
	/**
	 * Its accessors are isIsPush and setIsPush; the parser fills it with optBoolean, so a missing
	 * key gives false.
	 */
	private boolean IsPush;	
	private boolean IsEqualSite;
	private int EnterpriseId;
	private int JobType;
	private String title;
	private int jobId;
	/**
	 * Distinct from MsgType: MsgType is a top-level key of the entry, while Type is read from
	 * inside Massage.
	 */
	private int Type;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
	
	public int getJobType() {
		return JobType;
	}

	public void setJobType(int jobType) {
		JobType = jobType;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public boolean isEqualSite() {
		return IsEqualSite;
	}

	public void setEqualSite(boolean equalSite) {
		IsEqualSite = equalSite;
	}

	public int getEnterpriseId() {
		return EnterpriseId;
	}

	public void setEnterpriseId(int enterpriseId) {
		EnterpriseId = enterpriseId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getMassage() {
		return Massage;
	}

	public void setMassage(String massage) {
		Massage = massage;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	public String getExpression() {
		return Expression;
	}

	public void setExpression(String expression) {
		Expression = expression;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public int getToUserID() {
		return ToUserID;
	}

	public void setToUserID(int toUserID) {
		ToUserID = toUserID;
	}

	public int getFUserID() {
		return FUserID;
	}

	public void setFUserID(int fUserID) {
		FUserID = fUserID;
	}

	public String getFRoleName() {
		return FRoleName;
	}

	public void setFRoleName(String fRoleName) {
		FRoleName = fRoleName;
	}

	public String getFRoleImg() {
		return FRoleImg;
	}

	public void setFRoleImg(String fRoleImg) {
		FRoleImg = fRoleImg;
	}

	public String getCreate() {
		return Create;
	}

	public void setCreate(String create) {
		Create = create;
	}

	public boolean isIsPush() {
		return IsPush;
	}

	public void setIsPush(boolean isPush) {
		IsPush = isPush;
	}

}
