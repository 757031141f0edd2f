package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * The result of a payment (Alipay or WeChat).
 */
public class PaySuccessEvent implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
