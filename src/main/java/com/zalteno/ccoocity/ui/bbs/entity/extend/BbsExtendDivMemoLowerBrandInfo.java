/*
 * Declares no members of its own; everything comes from BbsBaseInfo.
 */
package com.zalteno.ccoocity.ui.bbs.entity.extend;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsExtendDivMemoLowerBrandInfo extends BbsBaseInfo {
}
