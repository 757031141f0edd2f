/*
 * Describes one medal as a bean of String fields with plain getters and setters. Codes such as
 * State, MID and IsAdvanced are stored as text, not numbers, and no setter checks their values.
 */
package com.zalteno.ccoocity.ui.renwu.entity;

/**
 * description：奖牌实体类
 */
public class TaskMedalBean {
	/** 勋章ID **/
	private String Id;
	/** 勋章名称 **/
	private String Name;
	/** 完成此勋章累积的金币数 **/
	private String DCoin;
	/** 完成此勋章累积的积分数 **/
	private String DIntegral;
	/** 限期完成 **/
	private String Effectivetime;
	/** 勋章状态 1000 已获得；9000未获得 **/
	private String State;
	/** 勋章类别 10 城市城事
	 * 11 任务领域
	 * 12 任务形象
	 * 13 普通勋章
	 * 14 贡献奖牌 **/
	private String MID;
	/** 普通勋章类型60 爱踊跃 61 热情高 64 好评达人 **/
	private String sName;
	/** 1000成就勋章达到3枚2级，6枚3级，以此类推9枚4级，无法突破 **/
	private String Description;
	/** 勋章图标 **/
	private String Image;
	/** 勋章完成进度 **/
	private String IProgress;
	/** 是否是高级勋章0 继续提升；1 继续提升；2 达到最新勋章 */
	private String IsAdvanced;
	/** 可点亮条件：可以点亮几级的勋章 */
	private String  CanBeLitCondition;
	/** 勋章HiId **/
	private String MState;
	/**
	 * Second image field, independent of Image: neither setter changes the other.
	 */
	private String HImage;
	/** 勋章具体履历 **/
	private String isAdvancedStr;

	public String getHImage() {
		return HImage;
	}

	public void setHImage(String hImage) {
		HImage = hImage;
	}

	/**
	 * isAdvancedStr is stored separately from IsAdvanced; setIsAdvanced does not update it, so
	 * code that changes one must set the other itself.
	 */
	public String getIsAdvancedStr() {
		return isAdvancedStr;
	}

	public void setIsAdvancedStr(String isAdvancedStr) {
		this.isAdvancedStr = isAdvancedStr;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * State is kept as text, so a check against 1000 or 9000 must compare strings, for example
	 * with equals, not numbers.
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String mID) {
		MID = mID;
	}

	/**
	 * Accessor names keep the field's lowercase s, giving getsName and setsName rather than
	 * getSName.
	 */
	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getIProgress() {
		return IProgress;
	}

	public void setIProgress(String iProgress) {
		IProgress = iProgress;
	}

	public String getDCoin() {
		return DCoin;
	}

	public void setDCoin(String dCoin) {
		DCoin = dCoin;
	}

	public String getDIntegral() {
		return DIntegral;
	}

	public void setDIntegral(String dIntegral) {
		DIntegral = dIntegral;
	}

	public String getEffectivetime() {
		return Effectivetime;
	}

	public void setEffectivetime(String effectivetime) {
		Effectivetime = effectivetime;
	}

	public String getMState() {
		return MState;
	}

	public void setMState(String mState) {
		MState = mState;
	}

	public String getIsAdvanced() {
		return IsAdvanced;
	}

	public void setIsAdvanced(String isAdvanced) {
		IsAdvanced = isAdvanced;
	}

	/**
	 * Returned exactly as set, as text; no range or level check is applied.
	 */
	public String getCanBeLitCondition() {
		return CanBeLitCondition;
	}

	public void setCanBeLitCondition(String canBeLitCondition) {
		CanBeLitCondition = canBeLitCondition;
	}


}
