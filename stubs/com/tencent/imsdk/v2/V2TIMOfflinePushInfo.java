// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// There is no offline push here; the code passes null.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
