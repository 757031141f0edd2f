/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalteno.ccoocity.ui.commutil.tools.restart;

public class RestartAppTool {
}
