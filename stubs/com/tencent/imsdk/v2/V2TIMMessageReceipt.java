// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// The code only iterates the receipts it gets; this replacement sends none.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    private V2TIMMessageReceipt() {
    }
}
