/*
 * Carries the new coin amount as a string, set by the single constructor, so a receiver must parse
 * it before computing with it.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * The user's coins changed.
 */
public class UpdateCoinEvent implements Serializable {

    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public UpdateCoinEvent(String coin) {
        this.coin = coin;
    }

}
