/*
 * An empty subclass; all Meizu push handling comes unchanged from MeizuPushReceiver.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {


}
