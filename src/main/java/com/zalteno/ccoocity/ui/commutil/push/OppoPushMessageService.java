/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zalteno.ccoocity.ui.commutil.push;

public class OppoPushMessageService {
}
