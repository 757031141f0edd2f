/*
 * Holds nine text and ten int values, each with a getter and setter that store or return it as
 * given. Setters do no range or null checks, so a negative count or null text is kept as passed,
 * and a field never set reads back as 0 or null. No value depends on another; for example,
 * Read_TotalNum is not derived from Read_DayNum.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsExtendRedPackInfo extends BbsBaseInfo {

	private String SponsorUrl;
	private String TopicTopMemo;
	private String RuleUrl;
	/**
	 * The ten int fields default to 0, so an unset flag reads the same as one set to 0.
	 */
	private int IsReadRp;
	private int Read_Time;
	private int IsCanDraw;
	private int OrderDayNum;
	private int Read_DayNum;
	private int Read_TotalNum;
	private int IsBlackUser;
	private int IsShareRp;
	private int IsReplyRp;
	private int ShareState;
	private String SponsorPetName;
	private String SponsorPic;
	private String ShareMemo;
	private String ReadMemo;
	private String ReplyMemo;
	private String SponsorMemo;

	/**
	 * Accessors follow field order except for SponsorUrl, whose pair sits at the end of the class.
	 */
	public String getTopicTopMemo() {
		return TopicTopMemo;
	}

	/**
	 * The parameter shadows the field, so this. is needed; without it the parameter would be
	 * assigned to itself and the field would stay unchanged.
	 */
	public void setTopicTopMemo(String TopicTopMemo) {
		this.TopicTopMemo = TopicTopMemo;
	}

	public String getRuleUrl() {
		return RuleUrl;
	}

	public void setRuleUrl(String RuleUrl) {
		this.RuleUrl = RuleUrl;
	}

	public int getIsReadRp() {
		return IsReadRp;
	}

	public void setIsReadRp(int IsReadRp) {
		this.IsReadRp = IsReadRp;
	}

	public int getRead_Time() {
		return Read_Time;
	}

	public void setRead_Time(int Read_Time) {
		this.Read_Time = Read_Time;
	}

	public int getIsCanDraw() {
		return IsCanDraw;
	}

	public void setIsCanDraw(int IsCanDraw) {
		this.IsCanDraw = IsCanDraw;
	}

	public int getOrderDayNum() {
		return OrderDayNum;
	}

	public void setOrderDayNum(int OrderDayNum) {
		this.OrderDayNum = OrderDayNum;
	}

	public int getRead_DayNum() {
		return Read_DayNum;
	}

	public void setRead_DayNum(int Read_DayNum) {
		this.Read_DayNum = Read_DayNum;
	}

	public int getRead_TotalNum() {
		return Read_TotalNum;
	}

	public void setRead_TotalNum(int Read_TotalNum) {
		this.Read_TotalNum = Read_TotalNum;
	}

	public int getIsBlackUser() {
		return IsBlackUser;
	}

	public void setIsBlackUser(int IsBlackUser) {
		this.IsBlackUser = IsBlackUser;
	}

	public int getIsShareRp() {
		return IsShareRp;
	}

	public void setIsShareRp(int IsShareRp) {
		this.IsShareRp = IsShareRp;
	}

	public int getIsReplyRp() {
		return IsReplyRp;
	}

	public void setIsReplyRp(int IsReplyRp) {
		this.IsReplyRp = IsReplyRp;
	}

	public int getShareState() {
		return ShareState;
	}

	public void setShareState(int ShareState) {
		this.ShareState = ShareState;
	}

	public String getSponsorPetName() {
		return SponsorPetName;
	}

	public void setSponsorPetName(String SponsorPetName) {
		this.SponsorPetName = SponsorPetName;
	}

	public String getSponsorPic() {
		return SponsorPic;
	}

	public void setSponsorPic(String SponsorPic) {
		this.SponsorPic = SponsorPic;
	}

	public String getShareMemo() {
		return ShareMemo;
	}

	public void setShareMemo(String ShareMemo) {
		this.ShareMemo = ShareMemo;
	}

	public String getReadMemo() {
		return ReadMemo;
	}

	public void setReadMemo(String ReadMemo) {
		this.ReadMemo = ReadMemo;
	}

	public String getReplyMemo() {
		return ReplyMemo;
	}

	public void setReplyMemo(String ReplyMemo) {
		this.ReplyMemo = ReplyMemo;
	}

	public String getSponsorMemo() {
		return SponsorMemo;
	}

	public void setSponsorMemo(String SponsorMemo) {
		this.SponsorMemo = SponsorMemo;
	}

	public String getSponsorUrl() {
		return SponsorUrl;
	}

	/**
	 * Here the parameter name differs from the field by case, so the bare assignment reaches the
	 * field without this.
	 */
	public void setSponsorUrl(String sponsorUrl) {
		SponsorUrl = sponsorUrl;
	}
}
