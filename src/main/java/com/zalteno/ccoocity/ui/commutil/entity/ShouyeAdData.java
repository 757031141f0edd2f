/*
 * Wrapper holding a single ShouyeAdEntity; getShouyeAdEntity returns null until set.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class ShouyeAdData{
	private ShouyeAdEntity shouyeAdEntity;
	
	public ShouyeAdEntity getShouyeAdEntity() {
		return shouyeAdEntity;
	}

	public void setShouyeAdEntity(ShouyeAdEntity shouyeAdEntity) {
		this.shouyeAdEntity = shouyeAdEntity;
	}
}
