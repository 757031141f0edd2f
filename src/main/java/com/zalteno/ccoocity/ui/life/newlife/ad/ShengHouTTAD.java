/*
 * An empty class with no fields, constructors or methods.
 */
package com.zalteno.ccoocity.ui.life.newlife.ad;

public class ShengHouTTAD {
}
