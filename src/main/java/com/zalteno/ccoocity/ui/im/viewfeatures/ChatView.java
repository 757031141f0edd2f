/*
 * Declares what a chat screen must provide: methods that receive Tencent IM V2TIMMessage objects,
 * singly or in lists, plus revocations, send results and drafts, and methods for input actions
 * such as text, voice, image, location and large faces.
 */
package com.zalteno.ccoocity.ui.im.viewfeatures;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * 聊天界面的view层
 */
public interface ChatView {

    /**
     * 更新消息
     */

    void showMessage(List<V2TIMMessage> msglist);

    /**
     * Single-message form of showMessage, used for one message rather than a list.
     */
    void showMessage(V2TIMMessage message);

    void showRevokeMessage(V2TIMMessage message);

    /**
     * 消息发送失败
     * <p>
     * param code 失败码
     * param desc 失败描述
     */
    void onSendMessageFail(int code, String desc, V2TIMMessage message);

    /**
     * 消息发送成功
     */
    void onSendMessageSuccess(V2TIMMessage message);

    /**
     * 发送消息中  消息发送状态跟新
     */
    void sending();


    /**
     * 清空聊天信息
     */
    void clearAllMessage();


    /**
     * 跳转到表情界面
     */
    void jumpToGif();


    /**
     * 清单-----常用语操作
     */
    void clickCyyView();

    /**
     * 清单-----常用语数据
     */
    void addRcyy(int type, int position, String text);

    void sendText();

    void showSendVoice();

    void cancelSendVoice();

    void endSendVoice();

    void startSendVoice();

    void sendImage();

    void sendLocation();

    /**
     * Takes the text directly, unlike the no-argument sendText.
     */
    void sendText(String text);

    void sendJianliYaoQing();

    void sendJianli();

    void selectBigFace(String face, String path, String url);

    void sendImageText();

    void showToast(String msg);


    void showDraft(String text);

}
