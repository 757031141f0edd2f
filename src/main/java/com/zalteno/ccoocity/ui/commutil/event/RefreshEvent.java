/*
 * Carries no data; receiving this type is itself the signal.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class RefreshEvent {
}
