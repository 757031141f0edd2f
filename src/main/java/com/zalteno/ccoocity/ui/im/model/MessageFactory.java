/*
 * Turns an incoming SDK message into the matching chat message subclass by its element type. A
 * custom message is first wrapped in CustomMessage, which then picks the concrete message from its
 * own type.
 */
package com.zalteno.ccoocity.ui.im.model;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

public class MessageFactory {
    private MessageFactory() {
    }

    /**
     * Returns null for any element type not handled below, so callers must check for it.
     */
    public static Message getMessage(V2TIMMessage message) {
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:// 文本
                return new TextMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:// 自定义
                CustomMessage customMessage = new CustomMessage(message);
                // The wrapper is logged before getMessageByType chooses the message that is
                // returned.
                LogUtils.showErrorLog("CustomMessage: " + customMessage);
                return customMessage.getMessageByType();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:// 图片
                return new ImageMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:// 语音
                return new VoiceMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:// 地理位置
                return new LocationMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:// 表情
                return new BiaoQingMessage(message);
        }
        return null;
    }
}
