/*
 * Adds nothing to BbsBaseInfo; instances differ from it only by type.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsExtendDivMemoUpperBrandInfo extends BbsBaseInfo {
}
