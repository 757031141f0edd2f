/*
 * Serializable holder for reward account state: a password-set flag, a lock flag, and coin and
 * money amounts kept as strings rather than numbers. Its fields have package access, so classes in
 * this package can read them without the getters.
 */
package com.zalteno.ccoocity.ui.reward.model;

import java.io.Serializable;

public class RewardInfo implements Serializable {

    int IsSetPwd;

    String Coin;
    String Money;
    int IsLock;

    public int getIsSetPwd() {
        return IsSetPwd;
    }

    public void setIsSetPwd(int isSetPwd) {
        IsSetPwd = isSetPwd;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String coin) {
        Coin = coin;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public int getIsLock() {
        return IsLock;
    }

    public void setIsLock(int isLock) {
        IsLock = isLock;
    }
}
