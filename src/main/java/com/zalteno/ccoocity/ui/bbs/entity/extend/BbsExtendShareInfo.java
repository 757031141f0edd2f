package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The share data of a post (BbsExtendInfo.reShare). No code reads its fields.
 */
public class BbsExtendShareInfo extends BbsBaseInfo {
}
