/*
 * Callback type that adds nothing to CcooStringCallBack; the Post and post methods of
 * HttpParamsTool accept it.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

public class PostHandler extends CcooStringCallBack {
}
