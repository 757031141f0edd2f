package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The related-data block of a post detail (BBsDetailEntity.RelationData). No code reads its fields.
 */
public class BbsRelationInfo extends BbsBaseInfo {
}
