package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The question-and-answer block of a post detail (BBsDetailEntity.WenDaInfo). No code reads its fields.
 */
public class BbsWenDaInfo extends BbsBaseInfo {
}
