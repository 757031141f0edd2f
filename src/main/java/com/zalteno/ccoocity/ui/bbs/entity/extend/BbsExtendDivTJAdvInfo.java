package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The recommended advert of a post (BbsExtendInfo.DivTJAdvInfo). No code reads its fields.
 */
public class BbsExtendDivTJAdvInfo extends BbsBaseInfo {
}
