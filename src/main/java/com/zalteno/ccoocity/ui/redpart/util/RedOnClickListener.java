/*
 * Callback interface whose single method receives an int action code.
 */
package com.zalteno.ccoocity.ui.redpart.util;

public interface RedOnClickListener {
	public void onOpenRed(int action);
}
