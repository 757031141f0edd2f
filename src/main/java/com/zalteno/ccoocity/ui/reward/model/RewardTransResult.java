/*
 * Money-side result with a single constructor; rewardCityNum and isSucess are never set by it and
 * stay 0 and false unless assigned through the public fields.
 */
package com.zalteno.ccoocity.ui.reward.model;

public class RewardTransResult {
    public int Id , orderId;
    public int rewardCityNum;
    public boolean isSucess, moneyIsSucess;
    public double money;
    public String info;

    public RewardTransResult( double money, boolean moneyIsSucess, String info, int id, int orderId) {
        this.moneyIsSucess = moneyIsSucess;
        this.money = money;
        this.info = info;
        this.orderId = orderId;
        this.Id = id;
    }
}
