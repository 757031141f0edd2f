/*
 * Parses text into an int; null, non-numeric or out-of-range text gives 0 because every exception
 * is caught.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

/**
 * 类型转换工具
 */
public class ChangeTypeTools {

    /**
     * 字符串转整数，空串或不是数字时为 0
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
