package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The advert of a post detail (BBsDetailEntity.Advert). No code reads its fields.
 */
public class BbsAdverInfo extends BbsBaseInfo {
}
