/*
 * Serializable holder for one option of a vote: its vote id, option text, count and type as
 * strings, and its share as a double.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BbsToupiaoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String VoteId;//主题投票ID
    private String Option;//选项
    private String VoteNum;//已投数量
    private String OptionType;//投票类型 1：单选；2：多选
    private double Percentum;//比例

    /**
     * Takes the count as a string but the share as a double; neither is checked or derived from
     * the other, so a count of "3" may sit beside any Percentum value.
     */
    public BbsToupiaoInfo(String voteId, String option, String voteNum,
                          String optionType, double percentum) {
        super();
        VoteId = voteId;
        Option = option;
        VoteNum = voteNum;
        OptionType = optionType;
        Percentum = percentum;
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

    public String getOptionType() {
        return OptionType;
    }

    public void setOptionType(String optionType) {
        OptionType = optionType;
    }

    /**
     * Returns the stored value as given; the class does not fix whether it is a fraction or a
     * percentage.
     */
    public double getPercentum() {
        return Percentum;
    }

    public void setPercentum(double percentum) {
        Percentum = percentum;
    }
}
