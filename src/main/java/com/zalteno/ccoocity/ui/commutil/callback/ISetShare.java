/*
 * Callback that hands one int shareId to its implementer.
 */
package com.zalteno.ccoocity.ui.commutil.callback;

public interface ISetShare{
	public void setShare(int shareId);

}
