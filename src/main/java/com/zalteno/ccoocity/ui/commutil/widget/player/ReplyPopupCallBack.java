/*
 * Lets a host open reply input; both arguments are null for post-level replies.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;

public interface ReplyPopupCallBack {

    void showInputDialog(TiebaReplyInfo commentInfo, TiebaReplyInfo replyInfo);

}
