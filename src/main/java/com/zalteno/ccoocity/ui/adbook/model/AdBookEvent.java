/*
 * Carries no data; posting one makes AddressBookActivity switch between its list and search pages.
 */
package com.zalteno.ccoocity.ui.adbook.model;

public class AdBookEvent {

	public AdBookEvent() {
		super();
	}
	
}
