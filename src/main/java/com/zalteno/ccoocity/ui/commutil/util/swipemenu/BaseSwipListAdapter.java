/*
 * Base list adapter that allows swiping on every row unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.zalteno.ccoocity.ui.commutil.util.swipemenu;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
