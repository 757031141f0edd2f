/*
 * Carries no data; subscribers react to the event type alone.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class MaKaEvent {
}
