/*
 * Holds one vote option with its vote id, option text, count, percentage, option type, points
 * flag, description and a days value. VoteNum, Percentum and Vdays are Strings, and nothing here
 * keeps Percentum consistent with VoteNum; the percentage is whatever the caller sets. OptionType
 * and Vtype are ints that read as 0 until set.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsVoteInfo extends BbsBaseInfo {

    //投票id
    private String VoteId;
    //投票选项
    private String Option;
    //投票数
    private String VoteNum;
    //百分比
    private String Percentum;
    //选项类型
    private int OptionType;
    //是否开启积分（0：否，1：是）
    private int Vtype;
    //投票说明
    private String Vmemo;
    /**
     * Vdays is a String, so any arithmetic on it needs parsing first.
     */
    private String Vdays;

    /**
     * Prints all eight fields in declaration order, with Strings single-quoted and ints bare.
     */
    @Override
    public String toString() {
        return "BbsVoteInfo{" +
                "VoteId='" + VoteId + '\'' +
                ", Option='" + Option + '\'' +
                ", VoteNum='" + VoteNum + '\'' +
                ", Percentum='" + Percentum + '\'' +
                ", OptionType=" + OptionType +
                ", Vtype=" + Vtype +
                ", Vmemo='" + Vmemo + '\'' +
                ", Vdays='" + Vdays + '\'' +
                '}';
    }

    public String getVoteId() {
        return VoteId;
    }

    public void setVoteId(String voteId) {
        VoteId = voteId;
    }

    public String getOption() {
        return Option;
    }

    public void setOption(String option) {
        Option = option;
    }

    public String getVoteNum() {
        return VoteNum;
    }

    public void setVoteNum(String voteNum) {
        VoteNum = voteNum;
    }

    public String getPercentum() {
        return Percentum;
    }

    public void setPercentum(String percentum) {
        Percentum = percentum;
    }

    public int getOptionType() {
        return OptionType;
    }

    public void setOptionType(int optionType) {
        OptionType = optionType;
    }

    /**
     * setVtype accepts any int, not only 0 or 1.
     */
    public int getVtype() {
        return Vtype;
    }

    public void setVtype(int vtype) {
        Vtype = vtype;
    }

    public String getVmemo() {
        return Vmemo;
    }

    public void setVmemo(String vmemo) {
        Vmemo = vmemo;
    }

    public String getVdays() {
        return Vdays;
    }

    public void setVdays(String vdays) {
        Vdays = vdays;
    }
}
