package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

/**
 * The special topic (专题) block of a post detail (BBsDetailEntity.ZTInfo). No code reads its fields.
 */
public class BbsZTInfo extends BbsBaseInfo {
}
