package com.zalteno.ccoocity.ui.bbs;

import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;

/**
 * Callback for the reply edit dialog. Confirm hands the edited text to modifyReplyLou, together
 * with the reply that was long-clicked.
 */
class BbsTieInformation$79 implements ReplyEditDialog.Callback {
    final BbsTieInformation this$0;

    BbsTieInformation$79(final BbsTieInformation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void confirm(ReplyEditDialog dialog, String content) {
        this.this$0.modifyReplyLou(dialog, content, this.this$0.longClickBbsChildInfo);
    }

    /**
     * Cancelling deliberately does nothing.
     */
    @Override
    public void cancel() {
    }
}
