/*
 * Serializable record of one reward setting: a type, a closed flag and five numeric values, each
 * with a plain getter and setter and no validation.
 */
package com.zalteno.ccoocity.ui.reward.model;

import java.io.Serializable;

public class RewardSet implements Serializable {
    /**
     * The fields are package-private, so classes in this package can reach them directly without
     * the accessors.
     */
    int Type;
    int IsClose;
    /**
     * The five values are independent of one another; any left unset read as 0.0, and no check
     * ties them together or orders them.
     */
    double RewardValue1;
    double RewardValue2;
    double RewardValue3;
    double RewardValue4;
    double RewardValue5;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getIsClose() {
        return IsClose;
    }

    public void setIsClose(int isClose) {
        IsClose = isClose;
    }

    public double getRewardValue1() {
        return RewardValue1;
    }

    public void setRewardValue1(double rewardValue1) {
        RewardValue1 = rewardValue1;
    }

    public double getRewardValue2() {
        return RewardValue2;
    }

    public void setRewardValue2(double rewardValue2) {
        RewardValue2 = rewardValue2;
    }

    public double getRewardValue3() {
        return RewardValue3;
    }

    public void setRewardValue3(double rewardValue3) {
        RewardValue3 = rewardValue3;
    }

    public double getRewardValue4() {
        return RewardValue4;
    }

    public void setRewardValue4(double rewardValue4) {
        RewardValue4 = rewardValue4;
    }

    public double getRewardValue5() {
        return RewardValue5;
    }

    public void setRewardValue5(double rewardValue5) {
        RewardValue5 = rewardValue5;
    }
}
