/*
 * Passes the edited reply text from a ReplyEditDialog back to BbsTieInformation; cancelling does
 * nothing.
 */
package com.zalteno.ccoocity.ui.bbs;

import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;

class ReplyEditCallback implements ReplyEditDialog.Callback {
    final BbsTieInformation activity;

    ReplyEditCallback(final BbsTieInformation activity) {
        this.activity = activity;
    }

    @Override
    public void confirm(ReplyEditDialog dialog, String content) {
        // longClickBbsChildInfo is read when confirm runs, not when this callback is built.
        this.activity.modifyReplyLou(dialog, content, this.activity.longClickBbsChildInfo);
    }

    @Override
    public void cancel() {
    }
}
