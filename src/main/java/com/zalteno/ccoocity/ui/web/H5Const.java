/*
 * Holds the bundled asset page locations and two mutable static flags that any code can read or
 * write.
 */
package com.zalteno.ccoocity.ui.web;

public class H5Const {

	public static final String errorHtml="file:///android_asset/html/";
	public static final String error404Html="file:///android_asset/html/404.html";

	public static boolean isAddFragment = false;

	public static boolean canGoBack = false;

}
