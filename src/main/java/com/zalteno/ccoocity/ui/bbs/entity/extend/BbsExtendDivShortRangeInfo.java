package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * A short advert strip of a post (BbsExtendInfo.DivShortRangeInfoList). No code reads its fields.
 */
public class BbsExtendDivShortRangeInfo extends BbsBaseInfo {
}
