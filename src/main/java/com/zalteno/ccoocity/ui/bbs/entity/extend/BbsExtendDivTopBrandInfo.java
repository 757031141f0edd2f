package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * A brand advert above or inside a post (BbsExtendInfo.DivTopBrandList and the memo lists). No code reads its fields.
 */
public class BbsExtendDivTopBrandInfo extends BbsBaseInfo {
}
