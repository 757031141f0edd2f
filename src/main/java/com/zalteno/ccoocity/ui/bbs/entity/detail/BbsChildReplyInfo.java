package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * A reply to a reply (BbsReplyInfo.ClildReplyList). No code reads its fields.
 */
public class BbsChildReplyInfo extends BbsBaseInfo {
}
