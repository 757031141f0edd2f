/*
 * Declares an empty class with no fields or methods.
 */
package com.zalteno.ccoocity.ui.commutil.util;

public class CameraCallBackUtil {
}
