/*
 * Serializable event with no fields; receivers act on its type alone.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

public class HomeMsgCountEvent implements Serializable {
}
