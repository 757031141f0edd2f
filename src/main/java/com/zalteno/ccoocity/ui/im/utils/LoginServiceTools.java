/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalteno.ccoocity.ui.im.utils;

public class LoginServiceTools {
}
