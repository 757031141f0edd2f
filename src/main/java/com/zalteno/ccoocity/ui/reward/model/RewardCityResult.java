/*
 * Result record with two constructor families. Those taking an int count fill rewardCityNum and
 * isSucess; those taking a double fill money and moneyIsSucess. Any field a constructor skips
 * keeps its default of 0, false or null.
 */
package com.zalteno.ccoocity.ui.reward.model;

public class RewardCityResult {
    public int Id , orderId;
    public int rewardCityNum;
    public boolean isSucess, moneyIsSucess;
    public double money;
    public String info;

    public RewardCityResult(int rewardCityNum, boolean isSucess) {
        this.rewardCityNum = rewardCityNum;
        this.isSucess = isSucess;
    }

    public RewardCityResult(int rewardCityNum, boolean isSucess, String info) {
        this.rewardCityNum = rewardCityNum;
        this.isSucess = isSucess;
        this.info = info;
    }

    public RewardCityResult(int rewardCityNum, boolean isSucess, String info, int id) {
        this.rewardCityNum = rewardCityNum;
        this.isSucess = isSucess;
        this.info = info;
        this.Id = id;
    }

    /**
     * The overload is chosen by the first argument's type: new RewardCityResult(5, true, "x")
     * binds the int count version above, while 5.0 binds this money version.
     */
    public RewardCityResult(double money, boolean moneyIsSucess, String info) {
        this.moneyIsSucess = moneyIsSucess;
        this.money = money;
        this.info = info;
    }

    public RewardCityResult(double money, boolean moneyIsSucess, String info, int id ) {
        this.moneyIsSucess = moneyIsSucess;
        this.money = money;
        this.info = info;
        this.Id = id;
    }

    public RewardCityResult(double money, boolean moneyIsSucess, String info, int id, int orderId) {
        this.moneyIsSucess = moneyIsSucess;
        this.money = money;
        this.info = info;
        this.orderId = orderId;
        this.Id = id;
    }
}
