/*
 * Carries no data; subscribers react only to the event type.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class MaKaPublishEvent {
}
