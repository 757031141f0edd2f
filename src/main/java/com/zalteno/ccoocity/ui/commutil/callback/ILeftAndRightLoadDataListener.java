/*
 * Callback with a single loadData method taking no arguments.
 */
package com.zalteno.ccoocity.ui.commutil.callback;

public interface ILeftAndRightLoadDataListener {

	public void loadData();
}
