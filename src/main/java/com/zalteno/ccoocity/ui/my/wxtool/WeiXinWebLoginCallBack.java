package com.zalteno.ccoocity.ui.my.wxtool;

/**
 * Only success carries data; cancel and fail report just the outcome.
 */
public interface WeiXinWebLoginCallBack {

	/**
	 * 授权返回
	 * @param code
	 * @param state
	 */
	void success(String code, String state);


	/**
	 * 用户取消
	 */
	void cancel();

	/**
	 * 授权失败
	 */
	void fail();


}
