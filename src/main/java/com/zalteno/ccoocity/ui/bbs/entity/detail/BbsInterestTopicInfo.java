package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * One of the related topics of a post detail (BBsDetailEntity.InterestTopicList). No code reads its fields.
 */
public class BbsInterestTopicInfo extends BbsBaseInfo {
}
