/*
 * EventBus payload of boolean flags; each constructor sets only its own flags, the rest stay
 * false, and isReset is assigned directly by the sender.
 */
package com.zalteno.ccoocity.ui.reward.model;

public class ApayEventUtil {
    public boolean isApaySuccess , isCancleApay , isReset, isSetPassWordSuccess , isToApay;

    public ApayEventUtil(boolean isApaySuccess) {
        this.isApaySuccess = isApaySuccess;
    }

    public ApayEventUtil(boolean isSetPassWordSuccess, boolean isToApay) {
        this.isSetPassWordSuccess = isSetPassWordSuccess;
        this.isToApay = isToApay;
    }
}
