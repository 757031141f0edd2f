/*
 * Declares three callback methods; only the first takes parameters, five of them.
 */
package com.zalteno.ccoocity.ui.my.wxtool;

public interface WeixinFather {

	void weixinLog1(String code,String deviceId,String bindId,int bindtype,String fType);
	
	void weixinLog2();
	
	void weixinLog3();
}
