/*
 * Confirm and cancel handling for a chat-screen dialog. On confirm it closes the dialog, shows the
 * chat's progress dialog, asks the IM conversation manager to delete the c2c conversation with
 * mToUserId, and posts a delete request with the activity's params and handler. Cancel only closes
 * the dialog.
 */
package com.zalteno.ccoocity.ui.im;

import android.app.Dialog;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;

class DeleteChatCallBack implements DialogCommon.CallBack {
    final ChatActivity chatActivity;

    DeleteChatCallBack(final ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void ok(Dialog dialog) {
        dialog.dismiss();
        chatActivity.myProgressDialog.show();
        // 删除聊天记录
        V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s",
                chatActivity.mToUserId), new V2TIMCallback() {
            // Both SDK callbacks are empty, so nothing here reacts to the local deletion's
            // outcome.
            public void onError(int code, String desc) {

            }

            public void onSuccess() {

            }
        });
        // Runs right after the local delete call returns, not from its callback, so the server
        // request never waits for the local result.
        HttpParamsTool.post(chatActivity.activity,
                chatActivity.deleteCreateParams(null), chatActivity.deleteHandler);
    }

    public void cancel(Dialog dialog) {
        dialog.dismiss();
    }
}
