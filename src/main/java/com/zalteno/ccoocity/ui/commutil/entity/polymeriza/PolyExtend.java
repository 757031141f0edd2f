/*
 * Wraps a single PolymerizaShareEntity, stored and returned as the same reference, null until set.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

public class PolyExtend {

	private PolymerizaShareEntity ShareInfo;

	public PolymerizaShareEntity getShareInfo() {
		return ShareInfo;
	}

	public void setShareInfo(PolymerizaShareEntity shareInfo) {
		ShareInfo = shareInfo;
	}
}
