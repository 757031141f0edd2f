/*
 * Callback that reports an int type through its pageChange method.
 */
package com.zalteno.ccoocity.ui.commutil.callback;

public interface ITopThreeNav {
	public void pageChange(int type);
}
