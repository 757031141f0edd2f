/*
 * Callback that receives a SwipeMenu through create so the implementer can set up its contents.
 */
package com.zalteno.ccoocity.ui.commutil.util.swipemenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
