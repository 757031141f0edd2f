/*
 * Holds a single int, ReadIfDraw, through a getter and setter.
 */
package com.zalteno.ccoocity.ui.redpart.util;

public class ExtendBean {
	private int  ReadIfDraw;

	public void setReadIfDraw(int readIfDraw) {
		ReadIfDraw = readIfDraw;
	}

	public int getReadIfDraw() {
		return ReadIfDraw;
	}
}
