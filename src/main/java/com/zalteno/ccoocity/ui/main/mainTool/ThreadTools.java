package com.zalteno.ccoocity.ui.main.mainTool;

import com.zalteno.ccoocity.ui.my.tool.JTools;

/**
 * 登录 cookie 与 apptoken 的签名工具
 */
public class ThreadTools {

    /**
     * MD5 of the string as 32 upper-case hex characters (the same digest as JTools.encodeByMD5).
     */
    public static String encodeByMD5(String originString) {
        return JTools.encodeByMD5(originString);
    }
}
