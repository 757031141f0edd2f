/*
 * Carries four text values, each with a getter and setter that store and return it unchanged, plus
 * a one-line text form of all four.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsExtendArticleRewardInfo extends BbsBaseInfo {

	private String Nick;
	private String UserFace;
	private String Time;
	private String RewardMemo;

	/**
	 * Wraps each field in single quotes in declaration order; a null field prints as Nick='null',
	 * since string concatenation turns null into that word.
	 */
	@Override
	public String toString() {
		return "BbsExtendArticleRewardInfo{" +
				"Nick='" + Nick + '\'' +
				", UserFace='" + UserFace + '\'' +
				", Time='" + Time + '\'' +
				", RewardMemo='" + RewardMemo + '\'' +
				'}';
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getRewardMemo() {
		return RewardMemo;
	}

	public void setRewardMemo(String rewardMemo) {
		RewardMemo = rewardMemo;
	}
}
